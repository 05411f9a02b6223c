/*
 * Checks, on the running app, the Java services the engine calls. These are voice recording and
 * playback, Base64 of text and files, the emotion web views behind WebWrapper, getCString values,
 * the heartbeat sent to GameServer and robot mode. logged() searches the ShadowLog output to tell
 * that a step happened. Calls made off the main thread are checked both before and after the main
 * looper is idled, which shows which effects were queued.
 */
package com.alritra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alritra.game.main.CGameInit;
import com.alritra.game.web.WebWrapper;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.main.AppContext;
import com.alritra.recorder.CAmrRecorder;
import com.alritra.recorder.OnRecordCall;
import com.alritra.recorder.RecordErrCode;
import com.alritra.recorder.RecorderWrapper;
import com.alritra.ssl.connect.CConnectMgr;
import com.alritra.threecard.AppTest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import stubs.server.GameServer;

/** The calls the engine makes into Java, on the running app. */
public class EngineServicesTest extends AppTest {

	/**
	 * True when any captured log entry under tag contains part.
	 */
	static boolean logged(String tag, String part) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(part)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void recorderRecordsPlaysAndDeletesAVoiceFile() throws Exception {
		start();
		RecorderWrapper rec = RecorderWrapper.getIns();
		rec.startRecord();
		assertTrue(rec.isRecording());
		String file = rec.getFile();
		// A recording goes to an existing .amr file, and the "record time:1" log shows at least
		// one timer tick has passed.
		assertTrue(file.endsWith(".amr") && new File(file).exists());
		waitFor(() -> logged("RecorderWrapper", "record time:1"));
		rec.stopRecord();
		assertFalse(rec.isRecording());

		// Gives every media source a 500 ms duration so playback can start and finish.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		RecorderWrapper.play(file);
		assertTrue(logged("RecorderWrapper", "play ok"));
		// Playing a recording uses it up: the file is removed and getFile becomes "".
		waitFor(() -> !new File(file).exists());
		assertEquals("", rec.getFile());
		// Playing the removed file again is reported as NO_SUCH_FILE.
		RecorderWrapper.play(file);
		assertTrue(logged("RecorderWrapper", "play err:NO_SUCH_FILE"));

		rec.startRecord();
		String other = rec.getFile();
		rec.stopRecord();
		// deleteFile removes a recording that was never played.
		rec.deleteFile(other);
		assertFalse(new File(other).exists());
	}

	/** Starts a recorder on a voice file with a call that counts its ticks. */
	static RecordErrCode record(CAmrRecorder rec, final int[] ticks) {
		// Records to v.amr in the app's files folder and counts OnTimer calls; volume values are
		// ignored.
		return rec.startRecord(new File(AppContext.getIns().getFilesDir(), "v.amr").getPath(), new OnRecordCall() {
			public void OnTimer(int n) {
				ticks[0]++;
			}

			public void OnVolume(int n) {
			}
		});
	}

	@Test
	public void aTickPostedBeforeStopDoesNotReachTheStoppedRecorder() throws Exception {
		CAmrRecorder rec = new CAmrRecorder();
		int[] ticks = { 0 };
		assertEquals(RecordErrCode.NO_ERROR, record(rec, ticks));
		Thread.sleep(500); // ticks are posted to the paused main looper
		// Stopping while ticks are still queued must drop them, so after idling the count is still
		// 0.
		assertEquals(RecordErrCode.NO_ERROR, rec.stopRecord());
		idle(100);
		assertEquals(0, ticks[0]);
	}

	@Test
	public void aFailedStopStillReleasesTheRecorder() throws Exception {
		// as on a device when the recording is stopped right after it started
		MediaRecorder mic = new MediaRecorder() {
			@Override
			public void stop() {
				throw new RuntimeException("stop failed");
			}
		};
		// The throwing MediaRecorder is put into the private mediaRecorder field by reflection.
		// stopRecord then reports STOP_EXCEPTION and the recorder must still reach the released
		// state.
		CAmrRecorder rec = new CAmrRecorder();
		Field f = CAmrRecorder.class.getDeclaredField("mediaRecorder");
		f.setAccessible(true);
		f.set(rec, mic);
		assertEquals(RecordErrCode.NO_ERROR, record(rec, new int[1]));
		assertEquals(RecordErrCode.STOP_EXCEPTION, rec.stopRecord());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mic).getState());
	}

	@Test
	public void base64OfTextAndFiles() throws Exception {
		// Standard Base64: the bytes 01 02 03 encode to "AQID", and the single byte FF pads to
		// "/w==".
		assertEquals("YWJj", RecorderWrapper.Base64("abc"));
		File dir = AppContext.getIns().getFilesDir(), f = new File(dir, "voice.amr");
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[] { 1, 2, 3, (byte) 0xff });
		out.close();
		assertEquals("AQID/w==", RecorderWrapper.convertToBase64(f.getPath()));
		// A missing path gives null, and a folder gives a one-character NUL string.
		assertNull(RecorderWrapper.convertToBase64(new File(dir, "none.amr").getPath()));
		assertEquals("\0", RecorderWrapper.convertToBase64(dir.getPath()));
	}

	@Test
	public void emotionWebViewsFollowTheIndexMapping() throws Exception {
		start();
		WebWrapper w = new WebWrapper();
		RelativeLayout layout = act.getRelativeLayout();
		// Web indices 1 to 3 map to emotion views 0 to 2. setWeb sets margins and size, showWeb
		// attaches the view to the layout, and hideWeb detaches it and clears its content to "".
		for (int i = 1; i <= 3; i++) {
			WebView web = act.getEmotionWebView(i - 1);
			w.setWeb(i, 10 * i, 20, 300, 200);
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) web.getLayoutParams();
			assertEquals(10 * i, p.leftMargin);
			assertEquals(300, p.width);
			w.showWeb(i);
			assertSame(layout, web.getParent());
			w.loadUrl(i, "http://127.0.0.1:18080/face" + i + ".html");
			assertEquals("http://127.0.0.1:18080/face" + i + ".html", shadowOf(web).getLastLoadedUrl());
			w.loadDataWithBaseURL(i, "<b>" + i + "</b>");
			assertEquals("<b>" + i + "</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
			w.reloadUrl(i);
			assertEquals(1, shadowOf(web).getReloadInvocations());
			w.hideWeb(i);
			assertNull(web.getParent());
			assertEquals("", shadowOf(web).getLastLoadDataWithBaseURL().data);
		}
		int views = layout.getChildCount();
		// Indices outside 1 to 3 add no views and load nothing. Views 3 to 5 keep no loaded URL.
		for (int i : new int[] { 0, 4, 5, 6 }) {
			w.setWeb(i, 0, 0, 1, 1);
			w.showWeb(i);
			w.loadUrl(i, "http://127.0.0.1:18080/x.html");
			idle(100);
		}
		assertEquals(views, layout.getChildCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(i < 3 ? "http://127.0.0.1:18080/face" + (i + 1) + ".html" : null,
					shadowOf(act.getEmotionWebView(i)).getLastLoadedUrl());
		}
		// Calls from another thread are posted to the main looper. Right after join only the
		// earlier reload is counted, and the rest take effect after idle.
		Thread game = new Thread(() -> {
			w.loadUrl(1, "http://127.0.0.1:18080/a.html");
			w.loadUrl(2, "http://127.0.0.1:18080/b.html");
			w.showWeb(1);
			w.showWeb(2);
			w.reloadUrl(3);
		});
		game.start();
		game.join();
		assertEquals(1, shadowOf(act.getEmotionWebView(2)).getReloadInvocations());
		idle(10);
		assertEquals(2, shadowOf(act.getEmotionWebView(2)).getReloadInvocations());
		assertEquals("http://127.0.0.1:18080/a.html", shadowOf(act.getEmotionWebView(0)).getLastLoadedUrl());
		assertEquals("http://127.0.0.1:18080/b.html", shadowOf(act.getEmotionWebView(1)).getLastLoadedUrl());
		assertSame(layout, act.getEmotionWebView(0).getParent());
		assertSame(layout, act.getEmotionWebView(1).getParent());
		// Showing a view that is already in the layout must not fail.
		w.showWeb(1);

		// An update address is opened as an ACTION_VIEW intent.
		w.startUpdateWeb("http://127.0.0.1:18080/new.apk");
		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:18080/new.apk", view.getDataString());
	}

	@Test
	public void cStringHeartbeatAndLocalGame() {
		lobby();
		TelephonyManager tm = (TelephonyManager) AppContext.getIns().getSystemService(Context.TELEPHONY_SERVICE);
		// phoneNumber is "0" until the telephony line number is set, then follows it.
		assertEquals("0", CGameInit.getIns().getCString("phoneNumber"));
		shadowOf(tm).setLine1Number("13800138000");
		assertEquals("13800138000", CGameInit.getIns().getCString("phoneNumber"));
		assertEquals("default", CGameInit.getIns().getCString("clientId"));
		assertEquals("error", CGameInit.getIns().getCString("gameId"));

		// The heartbeat body must end with the signed-in user's id.
		waitFor(() -> GameServer.last("heart_beat") != null);
		assertTrue(GameServer.last("heart_beat").contains("\"userId\":" + AlriTra.UID + "}"));

		// Robot mode calls into native code, shows nothing and keeps the socket connected.
		act.RebotMode();
		assertTrue(logged("CallJavaSocketFromNativeCode", "jcall_robot_game"));
		assertEquals(0, shown());
		assertTrue(CConnectMgr.getins().IsConnect());
	}
}
