/*
 * Tests the lobby's buttons, page commands from the room list and popup pages, and the popups that
 * follow a user_info. The static helpers are shared with other tests: web and last read a popup's
 * page, js sends a command as the page's JavaScript does, and answer decodes a callback URL.
 * userInfo feeds a changed copy of the current user info, and engineGot searches the log for
 * engine commands. The methods run in name order, so afterLoginPops runs first while the login is
 * still the day's first.
 */
package com.alritra.threecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alritra.game.main.CGameDataMgr;
import com.alritra.game.pop.JavaScriptInterface;
import com.alritra.game.pop.LoginPopupWindow;
import com.alritra.gamecenter.android.AlriTra;

import java.util.ArrayList;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The lobby's buttons, page commands and the pops after login (afterLoginPops runs first: the day's first login). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LobbyPagesTest extends AppTest {
	/**
	 * PAGE is the base of the local page server. CALL starts every callback URL, and a call with
	 * no argument is just CALL + ")".
	 */
	public static final String PAGE = "http://127.0.0.1:18080/page/", CALL = "javascript:myglobal.nativeCallJs(";

	PopupWindow pop() {
		return ReflectionHelpers.getField(act, "popWnd");
	}

	public static WebView web(PopupWindow p) {
		return (WebView) p.getContentView().findViewById(R.id.webview);
	}

	public static String last(WebView w) {
		return shadowOf(w).getLastLoadedUrl();
	}

	public static PopupWindow latest() {
		// The latest popup window of the whole application, whichever activity created it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static Intent started() {
		// Each call consumes one started activity, so consecutive calls return them in order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void js(WebView w, String module, String action, String params, String callback) {
		((JavaScriptInterface) shadowOf(w).getJavascriptInterface("_javascript_4_java_")).exec("{\"module\":\"" + module
				+ "\",\"callback\":\"" + callback + "\",\"cmd\":{\"action\":\"" + action + "\",\"params\":" + params + "}}");
	}

	/** The cmd of a callback url, read back as the page's JavaScript would. */
	public static JSONObject answer(String u) throws Exception {
		// The answer must be one single-quoted argument closed by "')".
		assertTrue(u, u.startsWith(CALL + "'") && u.endsWith("')"));
		StringBuilder b = new StringBuilder();
		// The loop runs from just after the opening quote to just before the closing "')".
		for (int i = CALL.length() + 1; i < u.length() - 2; i++) {
			char c = u.charAt(i);
			if (c == '\\') {
				c = u.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(u.substring(i + 1, i + 5), 16);
					i += 4;
				} else if (c == 'n') {
					c = '\n';
				}
			}
			b.append(c);
		}
		JSONObject o = new JSONObject(b.toString());
		// The reply's own callback field is always empty.
		assertEquals("", o.getString("callback"));
		return o.getJSONObject("cmd");
	}

	static JSONObject back(WebView w) throws Exception {
		return answer(last(w));
	}

	/** The engine was handed a command containing s. */
	public static boolean engineGot(String s) {
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("CallJavaSocketFromNativeCode")) {
			if (i.msg.startsWith("Send cmd to cpp") && i.msg.contains(s)) {
				return true;
			}
		}
		return false;
	}

	/** Sends the user info as the server would, changed by the given key/value pairs. */
	public static void userInfo(Object... kv) throws Exception {
		// Starting from the current user info means only the given keys change.
		JSONObject o = new JSONObject(CGameDataMgr.getIns().getUinfoStr());
		for (int i = 0; i < kv.length; i += 2) {
			// Arguments are key/value pairs, and an odd count throws on the missing value.
			o.put((String) kv[i], kv[i + 1]);
		}
		CGameDataMgr.getIns().AddData("{\"cmd\":\"user_info\",\"result\":" + o + "}");
	}

	void loginWnd(int day, String coin) {
		waitFor(() -> latest() instanceof LoginPopupWindow && latest().isShowing());
		View v = latest().getContentView();
		assertEquals("您今日连续登陆" + day + "天，奖励" + coin, ((TextView) v.findViewById(R.id.login_wnd_detail)).getText().toString());
		// The star matching the day must be visible, so day has to be between 1 and 5.
		assertEquals(View.VISIBLE, v.findViewById(new int[] { R.id.xingxing1, R.id.xingxing2, R.id.xingxing3, R.id.xingxing4, R.id.xingxing5 }[day - 1]).getVisibility());
		v.findViewById(R.id.closeloginbtn).performClick();
		assertFalse(latest().isShowing());
	}

	void more(int item, String page) {
		ArrayList<View> found = new ArrayList<View>();
		// The "More" entry is found by its text, since the lookup here does not use an id.
		act.getWindow().getDecorView().findViewsWithText(found, "More", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		assertTrue(latest().isShowing());
		latest().getContentView().findViewById(item).performClick();
		assertEquals(PAGE + page, last(web(pop())));
		// Cancelling closes the page, so the next call starts from the lobby.
		act.findViewById(R.id.waiting_cancel).performClick();
	}

	@Test
	public void afterLoginPops() throws Exception {
		lobby();
		WebView room = (WebView) act.findViewById(R.id.roomlist);
		shadowOf(room).getWebViewClient().onPageFinished(room, room.getUrl());
		loginWnd(1, "1000");

		JSONArray gdata = new JSONObject(CGameDataMgr.getIns().getUinfoStr()).getJSONArray("gdata");
		String notice = "url64:" + Base64.getEncoder().encodeToString((PAGE + "notice.html").getBytes());
		JSONObject benefits = new JSONObject("{\"isSend\":1,\"count\":2,\"chip\":1000}");
		// gdata[1] is set to 7, a base64 notice URL is given and benefits are added. The toast
		// carries the count 2 and the chip 1000, and the login window that follows shows day 5.
		userInfo("dayfirst", 1, "gdata", gdata.put(1, 7), "noticeUrl", notice, "showNoticeUrl", notice, "benefits", benefits);
		assertEquals("今天第2次领取救济金1000", ShadowToast.getTextOfLatestToast());
		// The notice opens first, and the login window appears only after the notice is closed.
		waitFor(() -> pop() != null && (PAGE + "notice.html").equals(last(web(pop()))));
		assertEquals(View.VISIBLE, pop().getContentView().findViewById(R.id.btn_back).getVisibility());
		js(web(pop()), "common", "doPageShow", "{}", "");
		assertTrue(pop().isShowing());
		js(web(pop()), "common", "CloseWindow", "{}", "");
		loginWnd(5, "5000");
		// With gdata[1] at 0 and empty notice URLs, day 1 shows and no notice opens.
		userInfo("dayfirst", 1, "gdata", gdata.put(1, 0), "noticeUrl", "", "showNoticeUrl", "");
		loginWnd(1, "1000");

		more(R.id.rank, "rank.html");
		more(R.id.help, "help.html");
		more(R.id.fankui, "feedback.html");

		// A non-empty upurl brings up a dialog, and its positive button opens that URL and
		// finishes the activity.
		userInfo("upurl", "http://127.0.0.1:18080/new.apk");
		AlertDialog up = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(up.isShowing());
		up.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work the click posted run before the started intent is read.
		idle(50);
		assertEquals("http://127.0.0.1:18080/new.apk", started().getDataString());
		assertTrue(act.isFinishing());
	}

	@Test
	public void buttonsOpenTheirPages() {
		lobby();
		// These two arrays run in parallel, and both store and room_list_charge open shop.html.
		int[] ids = { R.id.room_list_help, R.id.mission, R.id.info, R.id.store, R.id.huodong, R.id.room_list_charge, R.id.room_rank, R.id.room_friends };
		String[] pages = { "applist", "task", "message", "shop", "activity", "shop", "rank", "friends" };
		for (int i = 0; i < ids.length; i++) {
			act.findViewById(ids[i]).performClick();
			// The flipper is on 4 while the page loads, returns to 3, and the popup shows only
			// after the page sends doPageShow.
			assertEquals(4, shown());
			PopupWindow p = pop();
			assertEquals(PAGE + pages[i] + ".html", last(web(p)));
			assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, p.getWidth());
			assertEquals(View.VISIBLE, p.getContentView().findViewById(R.id.btn_big_back).getVisibility());
			assertEquals(View.GONE, p.getContentView().findViewById(R.id.btn_back).getVisibility());
			assertFalse(p.isShowing());
			js(web(p), "common", "doPageShow", "{}", "");
			assertTrue(p.isShowing());
			waitFor(() -> shown() == 3);
			p.getContentView().findViewById(R.id.btn_big_back).performClick();
			assertFalse(p.isShowing());
		}
		act.findViewById(R.id.store).performClick();
		// A pause and resume reloads the open page exactly once.
		controller.pause().resume();
		assertEquals(1, shadowOf(web(pop())).getReloadInvocations());
		act.findViewById(R.id.waiting_cancel).performClick();
		// Once cancelled, a late doPageShow from the page no longer shows the popup.
		assertEquals(3, shown());
		js(web(pop()), "common", "doPageShow", "{}", "");
		assertFalse(pop().isShowing());

		act.findViewById(R.id.head).performClick();
		assertEquals(UserInfoActivity.class.getName(), started().getComponent().getClassName());
		act.findViewById(R.id.room_list_setting).performClick();
		// The settings button switches to flipper child 0 and tells the engine to open its
		// amusement layer.
		assertEquals(0, shown());
		assertTrue(engineGot("{\"cmd\":\"jcall_amusement_Layer\",\"params\":0}"));
	}

	@Test
	public void commonCommands() throws Exception {
		lobby();
		WebView room = (WebView) act.findViewById(R.id.roomlist);
		js(room, "common", "SetCache", "{\"k\":{\"a\":\"it's 5%\\n\"},\"l\":[1,2]}", "cb");
		// A callback name with nothing to answer produces a call with no argument.
		assertEquals(CALL + ")", last(room));
		js(room, "common", "GetCache", "{\"cache\":[\"k\",\"l\",\"x\"]}", "onCache");
		assertTrue(last(room), last(room).contains("{\\\"a\\\":\\\"it\\'s 5\\u0025\\\\n\\\"}"));
		JSONObject c = back(room);
		assertEquals("onCache", c.getString("action"));
		assertEquals("{\"k\":{\"a\":\"it's 5%\\n\"},\"l\":[1,2]}", c.getJSONObject("params").toString());
		js(room, "common", "PageInit", "{\"cache\":[\"l\"]}", "onInit");
		JSONObject init = back(room).getJSONObject("params");
		assertEquals(AlriTra.UID, init.getJSONObject("user").getInt("userId"));
		assertEquals("{\"l\":[1,2]}", init.getJSONObject("cache").toString());
		assertEquals("1", init.getString("simpay"));
		// There is no args field, because the room list was not opened with args.
		assertFalse(init.has("args"));
		js(room, "common", "IsInstall", "{\"apps\":[\"com.alritra.threecard\",\"no.such.app\"]}", "onApps");
		assertEquals("[{\"com.alritra.threecard\":true},{\"no.such.app\":false}]", back(room).getJSONObject("params").getJSONArray("apps").toString());
		js(room, "common", "DownApp", "{\"url\":\"http://127.0.0.1:18080/app.apk\"}", "");
		Intent down = started();
		assertEquals(Intent.ACTION_VIEW, down.getAction());
		assertEquals("http://127.0.0.1:18080/app.apk", down.getDataString());
		js(room, "common", "OpenApp", "{\"app\":\"com.alritra.threecard\"}", "");
		assertEquals(ThreeCardActivity.class.getName(), started().getComponent().getClassName());

		js(room, "common", "OpenWindow", "{\"style\":\"1\",\"title\":\"T\",\"url\":\"" + PAGE + "x.html\",\"args\":\"a=1\"}", "");
		assertEquals(4, shown());
		PopupWindow p = pop();
		assertEquals(PAGE + "x.html", last(web(p)));
		// Style "1" opens a popup of the fixed pop width with the small back button and a title,
		// unlike the full-width pages.
		assertEquals(act.getResources().getDimensionPixelSize(R.dimen.pop_window_width), p.getWidth());
		assertEquals(View.VISIBLE, p.getContentView().findViewById(R.id.btn_back).getVisibility());
		assertEquals(View.INVISIBLE, p.getContentView().findViewById(R.id.btn_big_back).getVisibility());
		assertEquals("T", ((TextView) p.getContentView().findViewById(R.id.title)).getText().toString());
		js(room, "common", "doPageShow", "{}", "");
		assertTrue(p.isShowing());
		js(web(p), "common", "PageInit", "{}", "onInit");
		assertEquals("a=1", back(web(p)).getJSONObject("params").getString("args"));
		js(web(p), "common", "GetCache", "{\"cache\":[\"l\"]}", "fromPop");
		assertEquals("{\"l\":[1,2]}", back(web(p)).getJSONObject("params").toString());
		// Style 0 from the popup replaces it, and the relative URL is resolved against PAGE.
		js(web(p), "common", "OpenWindow", "{\"style\":0,\"url\":\"page/y.html\"}", "");
		assertFalse(p.isShowing());
		assertEquals(PAGE + "y.html", last(web(pop())));
		js(web(pop()), "common", "doPageShow", "{}", "");
		assertTrue(pop().isShowing());
		p = pop();
		// CloseWindow from the room list closes the popup and clears popWnd.
		js(room, "common", "CloseWindow", "{}", "");
		assertFalse(p.isShowing());
		assertNull(pop());
		js(room, "common", "OpenWindow", "{\"style\":\"1\",\"url\":\"http://example.com/x.html\"}", "");
		// Pages from another host get no bridge, neither when opened nor after navigating there.
		assertNull(shadowOf(web(pop())).getJavascriptInterface("_javascript_4_java_"));
		shadowOf(web(p)).getWebViewClient().shouldOverrideUrlLoading(web(p), "http://example.com/");
		assertNull(shadowOf(web(p)).getJavascriptInterface("_javascript_4_java_"));
		// Quit from the room list finishes the activity, while Quit from a popup page only logs
		// "quit ddz".
		js(room, "common", "Quit", "{}", "");
		assertTrue(act.isFinishing());
		act.findViewById(R.id.store).performClick();
		js(web(pop()), "common", "Quit", "{}", "");
		assertTrue(ShadowLog.getLogsForTag(AlriTraActivity.TAG).stream().anyMatch(i -> i.msg.equals("quit ddz")));
	}

	@Test
	public void moduleCommands() throws Exception {
		lobby();
		WebView room = (WebView) act.findViewById(R.id.roomlist);
		js(room, "user", "GetUserInfo", "{}", "onUser");
		JSONObject u = back(room);
		assertEquals("onUser", u.getString("action"));
		assertEquals(AlriTra.UID, u.getJSONObject("params").getInt("userId"));
		assertEquals(AlriTra.UID, new JSONObject(u.getJSONObject("params").getString("authInfo")).getInt("uid"));
		js(room, "user", "UpUserInfo", "{}", "cb");
		assertEquals(CALL + ")", last(room));
		assertTrue(engineGot("jcall_get_userinfo"));

		js(room, "rooms", "roomlistIndexChanged", "{\"index\":\"1\"}", "");
		// Index 1 switches the changeroom button's image.
		assertEquals(R.drawable.gotonomral, shadowOf(((ImageView) act.findViewById(R.id.changeroom)).getDrawable()).getCreatedFromResId());
		js(room, "rooms", "PayOrder", "{\"orderPrice\":6}", "paid");
		assertEquals(CALL + ")", last(room));
		// PlayGame starts a quick game: the flipper goes to 0 and then back to the lobby.
		js(room, "rooms", "PlayGame", "{\"gameId\":\"1\",\"roomId\":\"2\"}", "");
		assertEquals(0, shown());
		assertTrue(engineGot("{\"cmd\":\"jcall_quick_start\",\"params\":2}"));
		waitFor(() -> shown() == 3);

		js(room, "task", "ShowTaskWindow", "{}", "");
		// ShowTaskWindow opens task.html full width, as the task button does.
		assertEquals(4, shown());
		assertEquals(PAGE + "task.html", last(web(pop())));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, pop().getWidth());
		act.findViewById(R.id.waiting_cancel).performClick();
	}
}
