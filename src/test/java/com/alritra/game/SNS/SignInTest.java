package com.alritra.game.SNS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alritra.appmgr.CPackageConfig;
import com.alritra.game.SNS.SNSWrapper.LoginConfig;
import com.alritra.game.SNS.qq.QQLogin;
import com.alritra.game.main.CGameDataMgr;
import com.alritra.game.pop.JavaScriptInterface;
import com.alritra.game.tools.Tools;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.third.Xiaomi;
import com.alritra.main.AppContext;
import com.alritra.threecard.AppTest;
import com.alritra.threecard.R;
import com.alritra.threecard.UserInfoActivity;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account page, register, saved account, QQ, Sina, 360, Xiaomi, switch account, saved login state. */
public class SignInTest extends AppTest {
	/**
	 * Form-POSTs to the local server and parses the whole reply as JSON; the "\\A" delimiter makes
	 * the Scanner return the body as a single token.
	 */
	static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/**
	 * The userId the server binds to an SNS id for device "t".
	 */
	static int sns(String id) throws Exception {
		return post("v1/user/sns", "deviceId=t&sns=" + id).getJSONObject("result").getInt("userId");
	}

	void lobbyAs(int id) {
		// Waits for the lobby (shown() == 3) with UID id and a name ending in id + 200; id 5 shows
		// 205.
		waitFor(() -> shown() == 3 && AlriTra.UID == id && text(R.id.user_name).equals("游客" + (id + 200)));
	}

	/** The lobby of the platform user of the SNS id that starts with sns. */
	void lobbySns(String sns) throws Exception {
		// Waits for user info whose snsinfo starts with sns, then checks the lobby against the id
		// the server gives for that snsinfo.
		waitFor(() -> shown() == 3 && CGameDataMgr.getIns().getUinfo() != null && snsinfo().startsWith(sns));
		lobbyAs(sns(snsinfo()));
	}

	static String snsinfo() {
		return CGameDataMgr.getIns().getUinfo().getUdata().getSnsinfo();
	}

	/** The account login page opened by "switch account" in the lobby's more-window. */
	JavaScriptInterface switchFromMore() {
		((ViewGroup) act.findViewById(R.id.room_friends).getParent()).getChildAt(4).performClick();
		// The popup's switchAccount button opens a dialog, and the first child of its content is
		// the login page WebView.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.switchAccount).performClick();
		WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:18080/v1/user/loginpage", web.getUrl());
		return (JavaScriptInterface) shadowOf(web).getJavascriptInterface("_javascript_4_java_");
	}

	/**
	 * Wraps an action and its params in the "login" module command.
	 */
	static void send(JavaScriptInterface page, String action, String params) {
		page.exec("{\"module\":\"login\",\"callback\":\"\",\"cmd\":{\"action\":\"" + action + "\",\"params\":" + params + "}}");
	}

	@Test
	public void accountLoginPageFromTheMoreWindow() throws Exception {
		lobby();
		int id = post("v1/user/register", "account=acc1&password=pw1").getJSONObject("result").getInt("userId");
		// The page reports a finished login with the server's login reply as "user". The dialog
		// must close and the lobby must show the registered id.
		send(switchFromMore(), "LoginDone", "{\"user\":" + post("v1/user/login", "account=acc1&password=pw1") + "}");
		Dialog page = ShadowDialog.getLatestDialog();
		lobbyAs(id);
		assertFalse(page.isShowing());
		// Cleared first, so get() must restore AUTO_LOGIN and the account from the saved file.
		LoginConfig.account = LoginConfig.md5pass = "";
		LoginConfig.get();
		assertEquals(SNSLogin.AUTO_LOGIN, LoginConfig.mode);
		assertEquals("acc1", LoginConfig.account);
		assertEquals("pw1", LoginConfig.md5pass);

		// Choosing QQ signs in with snsinfo "qq:" followed by the saved openid.
		send(switchFromMore(), "LoginOther", "{\"type\":\"qq\"}");
		lobbySns("qq:");
		LoginConfig.get();
		assertEquals(SNSLogin.QQ_LOGIN, LoginConfig.mode);
		assertEquals("qq:" + LoginConfig.qq_openid, snsinfo());

		// Choosing 360 opens the SDK's ContainerActivity with request code 101.
		send(switchFromMore(), "LoginOther", "{\"type\":\"360\"}");
		IntentForResult qihoo = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(ContainerActivity.class.getName(), qihoo.intent.getComponent().getClassName());
		assertEquals(101, qihoo.requestCode);
	}

	@Test
	public void savedAccountAtStartAndRegister() throws Exception {
		int id = post("v1/user/register", "account=acc2&password=pw2").getJSONObject("result").getInt("userId");
		LoginConfig.mode = SNSLogin.AUTO_LOGIN;
		LoginConfig.account = "acc2";
		LoginConfig.md5pass = "pw2";
		LoginConfig.save();
		start();
		lobbyAs(id);

		// Register creates an account named "u" followed by the new UID and shows its lobby.
		SNSWrapper.getInstance().alritraRegister();
		waitFor(() -> AlriTra.ACCOUNT.equals("u" + AlriTra.UID));
		lobbyAs(AlriTra.UID);
	}

	@Test
	public void sinaAndQihooFromTheProfileOnThe360Client() throws Exception {
		CPackageConfig.client = "360";
		lobby();
		int guest = AlriTra.UID;
		// The Sina activity is built from the started intent. Its login is saved with loginType
		// sina and a uid that matches snsinfo.
		SNSWrapper.getInstance().snsLogin(SNSLogin.SINAWB_LOGIN);
		Robolectric.buildActivity(SinaWbLoginActivity.class, shadowOf(act).getNextStartedActivity()).setup();
		lobbySns("sina:");
		JSONObject saved = new UserInfoToFile().readFile();
		assertEquals("sina", saved.getString("loginType"));
		assertEquals("sina:" + saved.getString("uid"), snsinfo());

		act.findViewById(R.id.head).performClick();
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
		profile.findViewById(R.id.switch_account).performClick();
		IntentForResult qihoo = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(101, qihoo.requestCode);
		ContainerActivity sdk = Robolectric.buildActivity(ContainerActivity.class, qihoo.intent).setup().get();
		// Hands the 360 SDK's result back to the activity. snsinfo must then start with "360:" and
		// the code from login_result_back.
		shadowOf(act).receiveResult(qihoo.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		lobbySns("360:" + new JSONObject(shadowOf(sdk).getResultIntent().getStringExtra("login_result_back")).getString("code"));
		// Reset to -1 so get() must read QIHOO_LOGIN back from the file.
		LoginConfig.mode = -1;
		LoginConfig.get();
		assertEquals(SNSLogin.QIHOO_LOGIN, LoginConfig.mode);

		// A cancelled 360 result returns to the guest account.
		shadowOf(act).receiveResult(qihoo.intent, Activity.RESULT_CANCELED, null);
		lobbyAs(guest);
	}

	@Test
	public void xiaomiClientSignsInAtStart() throws Exception {
		CPackageConfig.client = "mi";
		start();
		lobbySns("mi:");
	}

	@Test
	public void savedWandoujiaModeSignsInAtStart() throws Exception {
		LoginConfig.mode = SNSLogin.WDJ_LOGIN;
		LoginConfig.save();
		start();
		lobbySns("wdj:");
	}

	@Test
	public void anExpiredSavedQQSessionIsNotValid() {
		start();
		// An expiry one second in the past makes the saved QQ session invalid, so getUserInfo
		// shows the toast.
		LoginConfig.qq_openid = "openid";
		LoginConfig.qq_token = "t";
		LoginConfig.qq_expires_in = String.valueOf(System.currentTimeMillis() - 1000);
		QQLogin qq = new QQLogin();
		qq.LoginWithAccessToken("", "");
		qq.getUserInfo();
		assertEquals("login and get openId first, please!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginConfigSaveAndGet() throws Exception {
		// With no saved file, the mode is GUEST_LOGIN.
		LoginConfig.get();
		assertEquals(SNSLogin.GUEST_LOGIN, LoginConfig.mode);
		LoginConfig.mode = SNSLogin.QQ_LOGIN;
		LoginConfig.snsid = "s";
		LoginConfig.account = "a";
		LoginConfig.md5pass = "p";
		LoginConfig.qq_openid = "o";
		LoginConfig.qq_token = "t";
		LoginConfig.qq_expires_in = "9";
		LoginConfig.save();
		LoginConfig.mode = -1;
		LoginConfig.snsid = LoginConfig.account = LoginConfig.md5pass = LoginConfig.qq_openid = LoginConfig.qq_token = LoginConfig.qq_expires_in = "";
		LoginConfig.get();
		assertEquals(SNSLogin.QQ_LOGIN, LoginConfig.mode);
		assertEquals("s a p o t 9", String.join(" ", LoginConfig.snsid, LoginConfig.account, LoginConfig.md5pass,
				LoginConfig.qq_openid, LoginConfig.qq_token, LoginConfig.qq_expires_in));

		// A file without account or md5pass leaves those fields at their in-memory values "a" and
		// "p", while mode 5 and snsid are taken from the file.
		Files.write(new File(AppContext.getIns().getFilesDir(), LoginConfig.FILE_NAME).toPath(),
				"{\"mode\":5,\"snsid\":\"s2\",\"md5pass\":\"p2\"}".getBytes());
		LoginConfig.get();
		assertEquals(SNSLogin.ALRITRA_LOGIN, LoginConfig.mode);
		assertEquals("s2 a p", String.join(" ", LoginConfig.snsid, LoginConfig.account, LoginConfig.md5pass));

		// The "mi" client gives MI_LOGIN whatever mode is saved.
		CPackageConfig.client = "mi";
		LoginConfig.get();
		assertEquals(SNSLogin.MI_LOGIN, LoginConfig.mode);
	}

	@Test
	public void userInfoFileAndNicknameEscaping() throws Exception {
		UserInfoToFile file = new UserInfoToFile();
		// No file reads as null, and a file lacking token also reads as null.
		assertNull(file.readFile());
		assertTrue(file.saveToFile("sina", "42", "tok"));
		JSONObject saved = file.readFile();
		assertEquals("sina 42 tok", String.join(" ", saved.getString("loginType"), saved.getString("uid"), saved.getString("token")));
		Files.write(new File(AppContext.getIns().getFilesDir(), "DizhuUserInfo.txt").toPath(),
				"{\"loginType\":\"qq\",\"uid\":\"1\"}".getBytes());
		assertNull(file.readFile());

		// convertString output placed inside a JSON string must decode back to the same text,
		// including non-ASCII and a surrogate pair.
		String nick = "Aé张\uD83D\uDE00~";
		assertEquals(nick, new JSONObject("{\"n\":\"" + Tools.convertString(nick) + "\"}").getString("n"));
	}

	@Test
	public void xiaomiLoginCodes() {
		Xiaomi.init(Robolectric.buildActivity(Activity.class).setup().get(), "1", "k");
		// Pairs of SDK login code and reported code. 0 gives 200, each listed failure gives its
		// own negative code, and unlisted 7 gives -101. The uid is empty for every nonzero code.
		int[][] codes = { { 0, 200 }, { -18006, -101 }, { -106, -102 }, { -12, -103 }, { -102, -104 }, { 7, -101 } };
		final String[] got = new String[1];
		try {
			for (int[] c : codes) {
				MiCommplatform.loginCode = c[0];
				got[0] = null;
				Xiaomi.login((code, message, uid) -> got[0] = code + " " + uid.isEmpty());
				waitFor(() -> got[0] != null);
				assertEquals(c[1] + " " + (c[0] != 0), got[0]);
			}
		} finally {
			// Reset so other tests see a successful login code.
			MiCommplatform.loginCode = 0;
		}
	}
}
