/*
 * Drives game start and game end through commands the engine sends to Java: engine() hands JSON to
 * callNative as the engine would. The test follows the view flipper and the popup windows those
 * commands produce. It also checks CLocalCmdProcess's return values, which engine commands are
 * forwarded to GameServer, and that jcall_closesocket in a local game clears the connection.
 */
package com.alritra.ssl.connect;

import static com.alritra.threecard.LobbyPagesTest.PAGE;
import static com.alritra.threecard.LobbyPagesTest.engineGot;
import static com.alritra.threecard.LobbyPagesTest.js;
import static com.alritra.threecard.LobbyPagesTest.last;
import static com.alritra.threecard.LobbyPagesTest.latest;
import static com.alritra.threecard.LobbyPagesTest.userInfo;
import static com.alritra.threecard.LobbyPagesTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alritra.game.main.GameTypeEnum;
import com.alritra.game.pop.LoginPopupWindow;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.main.AppContext;
import com.alritra.threecard.AppTest;
import com.alritra.threecard.R;

import java.util.Base64;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.GameServer;

/** A game resumed or started, its end from the engine and the pops it queues; the engine's other jcall commands. */
public class PlayTest extends AppTest {
	PopupWindow pop() {
		return ReflectionHelpers.getField(act, "popWnd");
	}

	static void engine(String json) {
		CConnectMgr.getins().callNative.SendCmdJava(json);
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes());
	}

	static String data(PopupWindow p) {
		// Returns null while nothing has been loaded into the popup as data.
		return shadowOf(web(p)).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web(p)).getLastLoadDataWithBaseURL().data;
	}

	/** Shows the popup as its page would, then closes it from the page. */
	static void showAndClose(PopupWindow p) {
		js(web(p), "common", "doPageShow", "{}", "");
		assertTrue(p.isShowing());
		js(web(p), "common", "CloseWindow", "{}", "");
		assertFalse(p.isShowing());
	}

	@Test
	public void gamesResumeEndAndQueueTheirPops() throws Exception {
		lobby();
		WebView room = (WebView) act.findViewById(R.id.roomlist);
		// The page-finished event is fired by hand, since it is what brings up the login window.
		shadowOf(room).getWebViewClient().onPageFinished(room, room.getUrl());
		waitFor(() -> latest() instanceof LoginPopupWindow && latest().isShowing());
		latest().dismiss();

		userInfo("loc", "1.0.3.4", "dayfirst", 0);
		assertFalse(engineGot("jcall_quick_start"));
		userInfo("loc", "1.2.3.4", "dayfirst", 0);
		assertTrue(engineGot("{\"cmd\":\"jcall_quick_start\",\"params\":2}"));
		// The flipper goes to child 0 at once and returns to the lobby (3) afterwards.
		assertEquals(0, shown());
		waitFor(() -> shown() == 3);

		// For reason 1, html is a page path loaded into a buy popup with a back button, and
		// html_jiuji is base64 markup shown once that popup closes.
		engine("{\"cmd\":\"jcall_finish\",\"result\":{\"reason\":1,\"html\":\"page/buy.html\",\"html_jiuji\":\"html64:" + b64("<html>jiuji</html>") + "\"}}");
		// After this reason the flipper is on child 4, unlike reason 2 below, which leaves it on
		// 3.
		assertEquals(4, shown());
		PopupWindow buy = pop();
		assertEquals(PAGE + "buy.html", last(web(buy)));
		assertEquals(View.VISIBLE, buy.getContentView().findViewById(R.id.btn_back).getVisibility());
		showAndClose(buy);
		// The next popup is queued behind the first and only appears once the first closes.
		waitFor(() -> pop() != null && pop() != buy);
		assertEquals("<html>jiuji</html>", data(pop()));

		// The forms are swapped here: html is raw markup and html_jiuji is a url64 page.
		engine("{\"cmd\":\"jcall_finish\",\"result\":{\"reason\":2,\"html\":\"<html>buy</html>\",\"html_jiuji\":\"url64:" + b64(PAGE + "jiuji.html") + "\"}}");
		assertEquals(3, shown());
		PopupWindow buy2 = pop();
		assertEquals("<html>buy</html>", data(buy2));
		showAndClose(buy2);
		waitFor(() -> pop() != null && pop() != buy2);
		assertEquals(PAGE + "jiuji.html", last(web(pop())));
		assertEquals(4, shown());
		act.findViewById(R.id.waiting_cancel).performClick();

		// Each settings click leaves the lobby view, and each engine command below brings it back
		// to 3 without opening a new popup.
		PopupWindow before = pop();
		act.findViewById(R.id.room_list_setting).performClick();
		engine("{\"cmd\":\"jcall_finish\",\"result\":{\"reason\":70,\"html\":\"page/buy.html\"}}");
		assertEquals(3, shown());
		act.findViewById(R.id.room_list_setting).performClick();
		engine("{\"cmd\":\"jcall_test\",\"params\":0}");
		assertEquals(3, shown());
		act.findViewById(R.id.room_list_setting).performClick();
		engine("{\"cmd\":\"jcall_netgame\",\"params\":0}");
		assertEquals(3, shown());
		assertSame(before, pop());

		// process returns true for any jcall_ command, even an unknown one, and false for other
		// commands, JSON without cmd, arrays and text that is not JSON.
		assertTrue(CLocalCmdProcess.getins().process("{\"cmd\":\"jcall_unknown\"}"));
		assertFalse(CLocalCmdProcess.getins().process("{\"cmd\":\"heart_beat\"}"));
		assertFalse(CLocalCmdProcess.getins().process("{}"));
		assertFalse(CLocalCmdProcess.getins().process("[1]"));
		assertFalse(CLocalCmdProcess.getins().process("not json"));
		// jcall_ commands are not forwarded to the server, while table_chat is.
		engine("{\"cmd\":\"jcall_unknown\",\"params\":0}\r\n");
		engine("{\"cmd\":\"table_chat\",\"params\":{\"userId\":" + AlriTra.UID + ",\"msg\":\"hi\"}}\r\n");
		waitFor(() -> GameServer.last("table_chat") != null);
		assertNull(GameServer.last("jcall_unknown"));

		// In a local game, jcall_netgame goes to flipper child 2 instead of 3.
		AppContext.getIns().type = GameTypeEnum.Local;
		engine("{\"cmd\":\"jcall_netgame\",\"params\":0}");
		assertEquals(2, shown());
		engine("{\"cmd\":\"jcall_closesocket\",\"params\":0}");
		assertNull(CConnectMgr.getins().connect);
		assertNull(CConnectMgr.getins().callNative);
	}
}
