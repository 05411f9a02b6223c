/*
 * Launches the app through start() and polls for up to 20 seconds until the room screen shows a
 * user name, printing each screen change as it is logged. It then finishes the room list page by
 * hand, prints the lobby's values and draws the window into target/screen.png. The checks require
 * that the logo came before loading, that heartbeats reach GameServer and that destroying the
 * activity cancels its timers.
 */
package com.alritra.threecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.alritra.game.SNS.SNSWrapper;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.recorder.CBufDir;

import stubs.server.GameServer;

/** The start as the launcher does it, up to the lobby; `./start` runs this and shows the screen
 * (with the native graphics mode where Robolectric has it, so that target/screen.png is a real picture). */
public class StartAppTest extends AppTest {
	/**
	 * Indexed both by the number in the "view = N" log lines and by shown().
	 */
	static final String[] VIEWS = { "play", "loading", "connect error", "room", "waiting", "logo" };

	@Test
	public void startsAndLogsInAsGuestToTheLobby() throws Exception {
		List<String> seen = new ArrayList<String>();
		start();
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !(shown() == 3 && text(R.id.user_name).length() > 0)) {
			idle(50);
			// Starting at seen.size() prints each new log line once, and substring(7) skips "view
			// = ".
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("viewManager").subList(seen.size(), ShadowLog.getLogsForTag("viewManager").size())) {
				seen.add(item.msg);
				System.out.println("screen: " + VIEWS[Integer.parseInt(item.msg.substring(7))] + " view");
			}
		}
		System.out.println("login: mode " + SNSWrapper.LoginConfig.mode + " (1 = guest), user id " + AlriTra.UID);
		WebView room = (WebView) act.findViewById(R.id.roomlist);
		// Robolectric loads no page, so page-finished is called by hand.
		shadowOf(room).getWebViewClient().onPageFinished(room, room.getUrl());
		idle(500);
		System.out.println("screen: " + VIEWS[shown()] + " view");
		System.out.println("user_name: " + text(R.id.user_name));
		System.out.println("coin: " + text(R.id.coin));
		System.out.println("people_count: " + text(R.id.people_count));
		System.out.println("speakerText: " + text(R.id.speakerText));
		System.out.println("room list: " + room.getUrl());
		View root = act.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// indexOf gives -1 for a missing line, so together with the next check this means the logo
		// was shown, and shown before the first loading screen.
		assertTrue(seen.indexOf("view = 5") < seen.indexOf("view = 1"));
		assertTrue(seen.indexOf("view = 5") >= 0);
		assertEquals(3, shown());
		assertTrue(room.getUrl().endsWith("page/roomlist.html"));
		// Coins grouped by commas in threes, such as 1,234,567.
		assertTrue(text(R.id.coin).matches("\\d{1,3}(,\\d{3})*"));
		waitFor(() -> GameServer.last("heart_beat") != null);
		assertTrue(new File(CBufDir.GetBufFile(act.getString(R.string.product), "md5.log")).exists());
		controller.pause().stop().destroy();
		controller = null;
		// Timer.schedule throws IllegalStateException once a timer is cancelled, so this shows
		// that destroying the activity cancelled all three timers.
		for (Timer t : new Timer[] { act.waitingtime, act.fanpaitime, act.heartime }) {
			assertThrows(IllegalStateException.class, () -> t.schedule(new TimerTask() {
				public void run() {
				}
			}, 0));
		}
	}
}
