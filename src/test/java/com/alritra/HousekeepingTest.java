/*
 * Runs the app under Robolectric to check its start-up housekeeping. This covers the home-screen
 * shortcut and its version file in the product folder, statistics events and crash reports from
 * the default uncaught-exception handler. It also covers the network type taken from connectivity
 * broadcasts and a local config file that overrides the server. Broadcasts are read back through
 * actions(), which clears them, so each check sees only what the step before it sent. setNet and
 * playAGame end by idling the main looper or waiting, so state is checked only after queued work
 * has run.
 */
package com.alritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.alritra.game.main.CGetString;
import com.alritra.game.main.CShortCut;
import com.alritra.game.pop.JavaScriptInterface;
import com.alritra.game.statistic.eTimerStat;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.recorder.CBufDir;
import com.alritra.ssl.connect.ConnectionChangeReceiver;
import com.alritra.ssl.connect.NetConnectEnum;
import com.alritra.test.CLocalConfigSln;
import com.alritra.threecard.AppTest;
import com.alritra.threecard.R;
import com.alritra.threecard.ThreeCardActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Shortcut, crash reports, statistics, network tracking and the local test config. */
public class HousekeepingTest extends AppTest {
	/**
	 * Launcher broadcast actions for adding and removing a home-screen shortcut.
	 */
	static final String INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT", UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Path of a file in the product folder on external storage; GetBufDir creates the folder when
	 * it is missing.
	 */
	static String buf(String name) {
		return CBufDir.GetBufFile(CGetString.Get(R.string.product), name);
	}

	/**
	 * Encodes the shortcut broadcasts in the order they were sent, "+" for an install and "-" for
	 * any other action containing SHORTCUT, then clears them. A remove followed by an add gives
	 * "-+".
	 */
	static String actions() {
		StringBuilder sb = new StringBuilder();
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if (i.getAction().contains("SHORTCUT")) {
				sb.append(i.getAction().equals(INSTALL) ? "+" : "-");
			}
		}
		shadowOf(app()).clearBroadcastIntents();
		return sb.toString();
	}

	@Test
	public void firstStartMakesTheShortcutAndReportsStatsAndCrashes() throws Exception {
		// Set before the lobby starts, so start-up sees mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		lobby();
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		// Taken before actions() clears the list. Since the expected order is "-+", the last
		// intent is the install.
		Intent add = sent.get(sent.size() - 1);
		assertEquals("-+", actions());
		assertEquals("Three Card", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertFalse(add.getBooleanExtra("duplicate", true));
		Intent target = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ThreeCardActivity.class.getName(), target.getComponent().getClassName());
		// The first start leaves "1" in the version file.
		assertEquals("1", CBufDir.readFile(buf(app().getString(R.string.localversion))));

		assertTrue(MobclickAgent.EVENTS.contains("resume ThreeCardActivity"));
		assertTrue(MobclickAgent.EVENTS.contains("event Login_Succ click"));
		act.findViewById(R.id.head).performClick();
		assertTrue(MobclickAgent.EVENTS.contains("event Room_UserInfo click"));
		// The reported duration is end minus begin: 3500 - 1000 = 2500.
		eTimerStat.Room_Shop_Timer.setBegin(1000);
		eTimerStat.Room_Shop_Timer.setEnd(3500);
		eTimerStat.stat(eTimerStat.Room_Shop_Timer);
		assertTrue(MobclickAgent.EVENTS.contains("duration Room_Shop_Timer timer 2500"));

		// An exception thrown here reaches the default uncaught-exception handler. Exactly one
		// crash- file must appear, naming the thread and the exception.
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom in the GL thread");
		}, "GLThread");
		t.start();
		t.join();
		File[] logs = new File(CBufDir.GetBufDir(CGetString.Get(R.string.product))).listFiles((d, n) -> n.startsWith("crash-"));
		assertEquals(1, logs.length);
		String report = CBufDir.readFile(logs[0].getPath());
		assertTrue(report.contains("THREAD=GLThread") && report.contains("IllegalStateException: boom in the GL thread"));
	}

	@Test
	public void shortcutFollowsTheVersionFileAndTheModelList() {
		start();
		String ver = buf(app().getString(R.string.localversion));
		// Clears the broadcasts sent during start.
		actions();
		CShortCut s = new CShortCut(act);
		// The version file is current after start, so no shortcut work is needed and nothing is
		// broadcast.
		assertFalse(s.hasShortCut());
		assertEquals("", actions());
		// An older value, an unreadable value or an empty file each cause one remove broadcast,
		// and "1" is written back.
		for (String old : new String[] { "0", "x", "" }) {
			CBufDir.writeFile(ver, old);
			assertFalse(s.hasShortCut());
			assertEquals("-", actions());
			assertEquals("1", CBufDir.readFile(ver));
		}
		// On this model the shortcut counts as present: no broadcast, and the stale "0" stays in
		// the file.
		ShadowBuild.setModel("HUAWEI Y 220T");
		CBufDir.writeFile(ver, "0");
		assertTrue(new CShortCut(act).hasShortCut());
		assertEquals("", actions());
		assertEquals("0", CBufDir.readFile(ver));
	}

	/**
	 * Builds a Wifi and a mobile NetworkInfo, makes one of them active and broadcasts
	 * CONNECTIVITY_ACTION so the receiver reads the new state. mobileType is a TelephonyManager
	 * subtype, and the idle lets the broadcast be delivered.
	 */
	void setNet(boolean wifi, int mobileType) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo w = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi);
		NetworkInfo m = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, mobileType, true, true);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
		shadowOf(cm).setActiveNetworkInfo(wifi ? w : m);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(50);
	}

	/** A game started from the room list; the engine stand-in ends it at once. */
	void playAGame() {
		// The cmd part has the {"action","params"} shape that CJSCmdParams reads.
		WebView room = (WebView) act.findViewById(R.id.roomlist);
		((JavaScriptInterface) shadowOf(room).getJavascriptInterface("_javascript_4_java_"))
				.exec("{\"module\":\"rooms\",\"callback\":\"\",\"cmd\":{\"action\":\"PlayGame\",\"params\":{\"gameId\":\"1\",\"roomId\":\"1\"}}}");
		idle(50);
		waitFor(() -> shown() == 3);
	}

	@Test
	public void networkTypeIsTrackedAndMobileDataIsToldOnce() {
		lobby();
		// On Wifi the state is ConnectWifi, and starting a game shows no toast.
		setNet(true, TelephonyManager.NETWORK_TYPE_UNKNOWN);
		assertEquals(NetConnectEnum.ConnectWifi, ConnectionChangeReceiver.getIns().getState());
		ShadowToast.reset();
		playAGame();
		assertNull(ShadowToast.getTextOfLatestToast());
		// Each subtype is paired with the state expected at the same index. LTE has no case of its
		// own and ends up as ConnectOther.
		int[] types = { TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSUPA,
				TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_LTE };
		NetConnectEnum[] states = { NetConnectEnum.ConnectGPRS, NetConnectEnum.ConnectEVDO, NetConnectEnum.ConnectHSPA,
				NetConnectEnum.ConncetUMTS, NetConnectEnum.ConnectOther };
		for (int i = 0; i < types.length; i++) {
			setNet(false, types[i]);
			assertEquals(states[i], ConnectionChangeReceiver.getIns().getState());
		}
		// On mobile data the first game shows the data-use toast, and the game after it shows
		// none.
		playAGame();
		assertEquals("当前使用数据流量", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		playAGame();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void localTestConfigOverridesUrlserverAndIsWrittenAfterLogin() throws Exception {
		// Pulls the folder name that CLocalConfigSln appends to product after "//" from its
		// source, so the test writes config.txt where the app reads it.
		Matcher m = Pattern.compile("product \\+ \"//([^\"]+)\"")
				.matcher(new String(Files.readAllBytes(Paths.get("src/main/java/com/alritra/test/CLocalConfigSln.java")), "UTF-8"));
		assertTrue(m.find());
		File dir = new File(buf(m.group(1))), config = new File(dir, "config.txt");
		dir.mkdirs();
		CBufDir.writeFile(config.getPath(), "{\"urlServer\":\"http://localhost:18080/\"}");
		// Clears the cached instance so the config is read again during start.
		java.lang.reflect.Field ins = CLocalConfigSln.class.getDeclaredField("ins");
		ins.setAccessible(true);
		ins.set(null, null);
		lobby();
		// urlServer from the file replaces both the server and the room list page address.
		assertEquals("http://localhost:18080/", AlriTra.getServer());
		assertEquals("http://localhost:18080/page/roomlist.html", ((WebView) act.findViewById(R.id.roomlist)).getUrl());

		// Once the file is deleted, Reconnect must write it again with the login details and the
		// urlServer that is still in effect.
		config.delete();
		act.Reconnect();
		waitFor(() -> config.exists());
		JSONObject saved = new JSONObject(CBufDir.readFile(config.getPath()));
		assertEquals(AlriTra.UID, saved.getInt("uid"));
		assertEquals("127.0.0.1", saved.getString("server"));
		assertEquals(18081, saved.getInt("port"));
		assertEquals(AlriTra.DEVICE_ID, saved.getString("deviceID"));
		assertEquals("http://localhost:18080/", saved.getString("urlServer"));
	}
}
