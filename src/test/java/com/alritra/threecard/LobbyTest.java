/*
 * Robolectric tests of the lobby activity act, each begun with start() or lobby() and driven three
 * ways: by clicks and editor actions, by JSON commands pushed in through CConnectMgr.sendCmdToCpp
 * or CGameDataMgr.AddData, and by HTTP calls to AlriTra.getServer(). Later effects are polled with
 * waitFor or idle, while checks made right after AddData rely on the views changing before it
 * returns. shown() numbers the screens as StartAppTest's VIEWS does: 1 loading, 2 connect error, 3
 * room.
 */
package com.alritra.threecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alritra.game.SNS.SNSLogin;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.main.CGameDataMgr;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.ssl.connect.CConnectMgr;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;

/** A failed login, a load timeout, server messages (and the head by sex) and chat. */
public class LobbyTest extends AppTest {

	/** What the head ImageView shows: a new bitmap with the head drawn into it (the rounded copy). */
	String head() {
		// Robolectric's shadow bitmap describes what was drawn into it as text, so the checks
		// match the resource and position drawn, not pixels; a drawable that is not a
		// BitmapDrawable makes the cast throw.
		return shadowOf(((BitmapDrawable) ((ImageView) act.findViewById(R.id.head)).getDrawable()).getBitmap()).getDescription();
	}

	@Test
	public void failedLoginShowsTheErrorViewAndReloginReachesTheLobby() throws Exception {
		// Auto-login with an account that is only registered further down, so this attempt ends on
		// the connect error screen.
		SNSWrapper.LoginConfig.mode = SNSLogin.AUTO_LOGIN;
		SNSWrapper.LoginConfig.account = "t4@example.com";
		SNSWrapper.LoginConfig.md5pass = "pw4";
		SNSWrapper.LoginConfig.save();
		start();
		waitFor(() -> shown() == 2);
		act.findViewById(R.id.error_networksetting).performClick();
		// Robolectric records a started activity instead of opening it, so the button is checked
		// by the intent's action.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
		// Registers the account at the server over HTTP, outside the app; reading the whole answer
		// makes sure the request has completed before relogin.
		HttpURLConnection http = (HttpURLConnection) new URL(AlriTra.getServer() + "v1/user/register").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write("account=t4@example.com&password=pw4".getBytes());
		http.getInputStream().readAllBytes();
		act.findViewById(R.id.error_relogin).performClick();
		assertEquals(1, shown());
		waitFor(() -> shown() == 3 && text(R.id.user_name).length() > 0);
	}

	@Test
	public void loadTimeoutShowsTheErrorView() throws Exception {
		lobby();
		// Port 0 binds a free port; closing it at once leaves a port nothing listens on, which the
		// login answer below names as its TCP server.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		act.onComplete(0, "ok", "{\"result\":{\"userId\":" + AlriTra.UID + ",\"authorCode\":\"a\",\"userName\":\"n\",\"userEmail\":\"\",\"isCreate\":0,"
				+ "\"tcpsrv\":{\"ip\":\"127.0.0.1\",\"port\":" + closed.getLocalPort() + "}}}");
		long end = System.currentTimeMillis() + 40000;
		while (shown() != 2 && System.currentTimeMillis() < end) {
			idle(100);
		}
		assertEquals(2, shown());
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag(AlriTraActivity.TAG).stream().anyMatch(l -> l.msg.equals(" loading time 15")));
	}

	@Test
	public void serverMessagesUpdateTheLobby() {
		lobby();
		String name = text(R.id.user_name);
		waitFor(() -> text(R.id.speakerText).equals("欢迎" + name + "进入游戏"));
		// Sex "1" gives the woman's default head.
		CConnectMgr.getins().sendCmdToCpp("{\"cmd\":\"jcall_set_userinfo\",\"params\":{\"user_name\":\"Ann\", \"sex\":\"1\"}}\n\0");
		waitFor(() -> text(R.id.user_name).equals("Ann"));
		assertTrue(head(), head().contains("drawable/ddz_default_woman at (0,0)"));
		// An empty user_name brings back the earlier name, and sex "0" gives the man's head.
		CConnectMgr.getins().sendCmdToCpp("{\"cmd\":\"jcall_set_userinfo\",\"params\":{\"user_name\":\"\", \"sex\":\"0\"}}\n\0");
		waitFor(() -> text(R.id.user_name).equals(name));
		assertTrue(head(), head().contains("drawable/ddz_default_man at (0,0)"));
	}

	@Test
	public void onlineSumAndLedListKeepTheirRules() {
		lobby();
		// The second number of each room entry is summed: 5 + 7.
		CGameDataMgr.getIns().AddData("{\"cmd\":\"room_online_info\",\"params\":{\"rooms\":[[1,5],[2,7]]}}");
		assertEquals("12", text(R.id.people_count));
		// The second room has no count, and the total stays 12 rather than becoming 5, so this
		// message changes nothing.
		CGameDataMgr.getIns().AddData("{\"cmd\":\"room_online_info\",\"params\":{\"rooms\":[[1,5],[2]]}}");
		assertEquals("12", text(R.id.people_count));
		StringBuilder led = new StringBuilder("{\"cmd\":\"led\",\"result\":[[0,0,\"m0\"]");
		for (int i = 1; i < 35; i++) {
			led.append(",[0,0,\"m").append(i).append("\"]");
		}
		CGameDataMgr.getIns().AddData(led + "]}");
		assertEquals("m0", text(R.id.speakerText));
		// A malformed second entry makes this message add nothing, not even x.
		CGameDataMgr.getIns().AddData("{\"cmd\":\"led\",\"result\":[[0,0,\"x\"],[0]]}");
		assertEquals("m0", text(R.id.speakerText));
		// Only 30 entries are kept, so of m0 to m34 the oldest five are dropped.
		assertEquals(30, act.mLedList.size());
		act.findViewById(R.id.speakerLayout).performClick();
		// The popup lists newest first, so row 0 is m34 and row 29 is m5.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("m34", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertEquals("m5", ((TextView) list.getAdapter().getView(29, null, list)).getText().toString());
	}

	@Test
	public void chatSendsTableChatAndShowsTheLed() {
		lobby();
		String name = text(R.id.user_name);
		EditText edit = (EditText) act.findViewById(R.id.speaker_edit_text);
		View marquee = act.findViewById(R.id.speakerText);
		act.findViewById(R.id.speakerBtn).performClick();
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals(View.GONE, marquee.getVisibility());
		edit.setText("你好 all");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(View.GONE, edit.getVisibility());
		assertEquals(View.VISIBLE, marquee.getVisibility());
		waitFor(() -> text(R.id.speakerText).equals(name + ": 你好 all"));
		assertEquals("{\"cmd\":\"table_chat\",\"params\":{\"gameId\":1, \"userId\":" + AlriTra.UID + ",\"isFace\":3,\"msg\":\""
				+ name.chars().mapToObj(c -> c < 0x7f ? "" + (char) c : String.format("\\u%x", c)).collect(Collectors.joining()) + ": \\u4f60\\u597d all\"}}", GameServer.last("table_chat"));
		act.findViewById(R.id.speakerBtn).performClick();
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		act.findViewById(R.id.speakerBtn).performClick();
		edit.setText("x");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> text(R.id.speakerText).equals(name + ": x"));
		// The first chat line stays directly before x, the newest entry.
		assertEquals(name + ": 你好 all", act.mLedList.get(act.mLedList.size() - 2).str);
	}
}
