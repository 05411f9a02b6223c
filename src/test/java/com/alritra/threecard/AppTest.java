package com.alritra.threecard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alritra.ssl.connect.CConnectMgr;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.GameServer;

/** Starts the app as the launcher does, against the game-server stand-in, and drives the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ActivityController<ThreeCardActivity> controller;
	protected ThreeCardActivity act;

	@Before
	public void startServer() {
		GameServer.start();
	}

	@After
	public void stopApp() {
		CConnectMgr.getins().Release();
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	protected ThreeCardActivity start() {
		controller = Robolectric.buildActivity(ThreeCardActivity.class).setup();
		act = controller.get();
		return act;
	}

	/** Starts the app and waits for the lobby with the user's name on it. */
	protected ThreeCardActivity lobby() {
		start();
		waitFor(() -> shown() == 3 && text(R.id.user_name).length() > 0);
		return act;
	}

	protected int shown() {
		return ((ViewFlipper) act.findViewById(R.id.main_flipper)).getDisplayedChild();
	}

	protected String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Lets the looper and the app's threads run until the condition holds (40 s at most). */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 40000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle(50);
		}
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
