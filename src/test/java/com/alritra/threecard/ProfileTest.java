/*
 * Tests of UserInfoActivity, the profile screen opened by clicking the lobby's head. Robolectric
 * only records the intent the lobby starts, so profile() builds the activity from it and keeps its
 * controller in pc, which the @After method tears down. Saves reach the server as
 * jcall_set_userinfo calls: saved() waits for the success toast of the answer, and sent() counts
 * the calls in the log. send() pushes user_info messages built from CGameDataMgr's current data to
 * check how the screen renders gdata and udata.
 */
package com.alritra.threecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alritra.game.main.CGameDataMgr;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.ssl.connect.CConnectMgr;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

/** The profile screen opened from the lobby's head button, against the server stand-in. */
public class ProfileTest extends AppTest {
	/**
	 * Null until profile() runs, so the teardown only closes a profile that was opened.
	 */
	ActivityController<UserInfoActivity> pc;
	UserInfoActivity ui;

	@After
	public void closeProfile() {
		if (pc != null) {
			pc.pause().stop().destroy();
		}
	}

	void profile() {
		lobby();
		act.findViewById(R.id.head).performClick();
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		pc = Robolectric.buildActivity(UserInfoActivity.class, intent).setup();
		ui = pc.get();
	}

	String ui(int id) {
		return ((TextView) ui.findViewById(id)).getText().toString();
	}

	EditText edit(int id, String s) {
		EditText e = (EditText) ui.findViewById(id);
		e.setText(s);
		return e;
	}

	boolean checked(int id) {
		return ((RadioButton) ui.findViewById(id)).isChecked();
	}

	/** Waits for the server's set_user answer: the success toast. */
	void saved() {
		// Clearing earlier toasts lets only a new one end the wait, so the server's answer must
		// not have arrived yet when this runs.
		ShadowToast.reset();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void showsTheServersUserAndSavesNicknameAndSex() {
		profile();
		assertEquals(View.VISIBLE, ui.findViewById(R.id.basic_info).getVisibility());
		assertEquals("ID：" + AlriTra.UID, ui(R.id.user_id));
		assertEquals("账户：游客登陆", ui(R.id.user_acount));
		assertTrue(checked(R.id.man_choosen));
		assertEquals(text(R.id.user_name), ui(R.id.nick_name));
		// The lobby shows the coins with thousands commas, the profile shows them without.
		assertEquals("金币：" + text(R.id.coin).replace(",", ""), ui(R.id.coin));
		assertEquals("总局数：0", ui(R.id.total));
		assertEquals("胜利：0", ui(R.id.success));
		assertEquals("兑换券：0", ui(R.id.conpon));
		assertEquals("最大赢取：0", ui(R.id.maxwinchips));
		assertEquals("称谓：临时工", ui(R.id.level));
		for (int id : new int[] { R.id.maxcardstext1, R.id.maxcardstext2, R.id.maxcardstext3 }) {
			assertTrue(ui(id).matches("[AJQK2-9]|10"));
		}

		edit(R.id.nick_name, "小明");
		((RadioButton) ui.findViewById(R.id.woman_choosen)).setChecked(true);
		ui.findViewById(R.id.save_userinfo).performClick();
		// The fields are changed back after the click but before the answer arrives; the request
		// still carried the clicked values, and the answer puts them back on screen.
		edit(R.id.nick_name, "");
		((RadioButton) ui.findViewById(R.id.man_choosen)).setChecked(true);
		saved();
		assertTrue(GameServer.last("set_user").contains("\"sex\":\"1\""));
		assertEquals("小明", ui(R.id.nick_name));
		assertTrue(checked(R.id.woman_choosen));
		assertEquals("小明", text(R.id.user_name));
	}

	@Test
	public void detailSaveChecksLengthsAndTheButtonsLeave() {
		profile();
		// 31 characters; the fits cut this to 30, 20 and 11 characters for the name, ID number and
		// phone.
		String c31 = "1234567890123456789012345678901";
		int[] ids = { R.id.realName, R.id.idNo, R.id.phoneNo };
		String[] toast = { "名字长度超过限制", "身份证长度超过限制", "号码长度超过限制" };
		String[] fits = { c31.substring(1), c31.substring(11), c31.substring(20) };
		for (int id : ids) {
			edit(id, c31);
		}
		// Each save stops at the first field that is too long, in the order name, ID number,
		// phone, shows its toast and sends nothing. That field is then shortened, so the next save
		// reaches the next field.
		for (int i = 0; i < 3; i++) {
			ShadowToast.reset();
			ui.findViewById(R.id.save).performClick();
			assertEquals(toast[i], ShadowToast.getTextOfLatestToast());
			assertEquals(0, sent());
			edit(ids[i], fits[i]);
		}
		ui.findViewById(R.id.save).performClick();
		assertEquals(1, sent());
		// Cleared before the answer arrives; the answer sets the saved number back.
		edit(R.id.phoneNo, "");
		saved();
		assertTrue(GameServer.last("set_user").contains("\"phonenumber\":\"" + fits[2] + "\""));
		assertEquals(fits[2], ui(R.id.phoneNo));
		assertEquals(fits[1], ui(R.id.idNo));

		ui.findViewById(R.id.back_btn).performClick();
		assertTrue(ui.isFinishing());
		pc.pause().stop().destroy();
		pc = Robolectric.buildActivity(UserInfoActivity.class, new Intent(act, UserInfoActivity.class)).setup();
		ui = pc.get();
		ui.findViewById(R.id.switch_account).performClick();
		assertTrue(ui.isFinishing());
		Dialog login = ShadowDialog.getLatestDialog();
		WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(login.isShowing());
		assertEquals(AlriTra.getServer() + "v1/user/loginpage", shadowOf(page).getLastLoadedUrl());
	}

	/**
	 * Counts log lines under the native-call tag that are set-userinfo calls carrying truename, as
	 * the detail save sends.
	 */
	int sent() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallJavaSocketFromNativeCode")) {
			n += item.msg.contains("jcall_set_userinfo") && item.msg.contains("truename") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void titleCardsAndAccountFollowTheirRules() throws Exception {
		profile();
		// A coin count at a minimum shows that title, and one coin below shows the one before:
		// 49999 is 临时工 and 50000 is 长工, while -1 still shows 临时工.
		int[] min = { 0, 50000, 100000, 200000, 300000, 400000, 600000, 2000000, 5000000, 8000000, 10000000, 50000000, 100000000 };
		String[] title = "临时工 长工 贫农 中农 富农 商人 小财主 大财主 知县 知府 总督 丞相 帝王".split(" ");
		for (int i = 0; i < min.length; i++) {
			send(5, min[i], null);
			assertEquals("称谓：" + title[i], ui(R.id.level));
			send(5, min[i] - 1, null);
			assertEquals("称谓：" + title[Math.max(i - 1, 0)], ui(R.id.level));
			assertEquals("金币：" + (min[i] - 1), ui(R.id.coin));
		}

		// gdata[2] holds the best cards as [suit, rank] pairs, where rank 1 shows A, 11 shows J
		// and 12 shows Q, and the suit letter picks the image.
		send(2, "[[\"S\",1],[\"D\",11],[\"H\",12]]", null);
		cards("A J Q", R.drawable.cards_cards_s, R.drawable.cards_cards_d, R.drawable.cards_cards_h);
		// Ranks 13 and 14 both show K, and the unknown suit X gets the clubs image.
		send(2, "[[\"C\",13],[\"X\",10],[\"S\",14]]", null);
		cards("K 10 K", R.drawable.cards_cards_c, R.drawable.cards_cards_c, R.drawable.cards_cards_s);
		send(2, "", null);
		for (int id : new int[] { R.id.maxcards1, R.id.maxcards2, R.id.maxcards3, R.id.maxcardstext1, R.id.maxcardstext2,
				R.id.maxcardstext3 }) {
			assertEquals(View.GONE, ui.findViewById(id).getVisibility());
		}

		// An email of two characters shows the snsinfo instead, after an ASCII colon; three
		// characters show the email after a full-width colon.
		send(5, 0, "{\"email\":\"ab\",\"snsinfo\":\"qq:77\"}");
		assertEquals("账户:qq:77", ui(R.id.user_acount));
		send(5, 0, "{\"email\":\"abc\",\"snsinfo\":\"qq:77\"}");
		assertEquals("账户：abc", ui(R.id.user_acount));
	}

	/** A user_info message from the server with gdata[i] (and udata fields) changed. */
	void send(int i, Object value, String udata) {
		try {
			// Starts from the user data the app holds, so only gdata[i] changes, plus email and
			// snsinfo when udata is given; JSONArray.put replaces the entry at index i.
			JSONObject u = new JSONObject(CGameDataMgr.getIns().getUinfoStr());
			u.getJSONArray("gdata").put(i, value);
			if (udata != null) {
				JSONObject d = new JSONObject(udata);
				for (String k : new String[] { "email", "snsinfo" }) {
					u.getJSONObject("udata").put(k, d.get(k));
				}
			}
			// The checks after each call rely on the screen updating before sendCmdToCpp returns,
			// since none of them wait.
			CConnectMgr.getins().sendCmdToCpp(new JSONObject().put("cmd", "user_info").put("result", u).toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void cards(String names, int... imgs) {
		int[] img = { R.id.maxcards1, R.id.maxcards2, R.id.maxcards3 };
		int[] txt = { R.id.maxcardstext1, R.id.maxcardstext2, R.id.maxcardstext3 };
		for (int i = 0; i < 3; i++) {
			assertEquals(names.split(" ")[i], ui(txt[i]));
			// getCreatedFromResId gives the resource the drawable was loaded from, so images are
			// compared by resource id.
			assertEquals(imgs[i], shadowOf(((ImageView) ui.findViewById(img[i])).getDrawable()).getCreatedFromResId());
		}
	}
}
