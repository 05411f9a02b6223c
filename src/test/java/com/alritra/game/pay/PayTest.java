/*
 * Sends the store page's PayOrder command through several client and pay-channel settings, all
 * unpaid, and checks the toast and log line each one ends with. storePage and buy are static so
 * PaidOrderTest can reuse them. A second test covers Jd pay's log line, a user-info request to
 * GameServer through GetUserInfoTask, and that Jd exit finishes the activity.
 */
package com.alritra.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alritra.appmgr.CPackageConfig;
import com.alritra.game.SNS.Qihoo.GetUserInfoTask;
import com.alritra.game.pop.JavaScriptInterface;
import com.alritra.game.pop.PopBaseActivity;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.third.Jd;
import com.alritra.threecard.AppTest;
import com.alritra.threecard.R;
import com.jingdong.jgame.opensdk.JdGameSdkApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

/** Store purchase through the client's or channel's payment path (the billing stand-ins answer unpaid); JD pay and Qihoo user info. */
public class PayTest extends AppTest {
	static boolean logged(String text) {
		// Searches every captured log message and skips items whose message is null.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text))
				return true;
		}
		return false;
	}

	/** Opens the store with its lobby button and returns its page's JS interface. */
	static JavaScriptInterface storePage(Activity act) throws Exception {
		act.findViewById(R.id.store).performClick();
		// popWnd is private in PopBaseActivity, so reflection is the only way to reach the store
		// popup.
		Field f = PopBaseActivity.class.getDeclaredField("popWnd");
		f.setAccessible(true);
		WebView web = (WebView) ((PopupWindow) f.get(act)).getContentView().findViewById(R.id.webview);
		// The page's bridge is looked up under the name it was registered with on the WebView.
		return (JavaScriptInterface) shadowOf(web).getJavascriptInterface("_javascript_4_java_");
	}

	/** Buys with the store page's PayOrder and waits for the toast that ends it; the stand-in's log shows the channel. */
	static void buy(JavaScriptInterface page, int type, String toast, String log) {
		// Both are cleared first, so a toast or log line left by an earlier purchase cannot end
		// the wait or pass the check.
		ShadowToast.reset();
		ShadowLog.clear();
		// In the first test, type 0 is used while CPackageConfig.client is switched and type 1
		// while AlriTra.PAY_CHANNEL is switched.
		page.exec("{\"module\":\"store\",\"callback\":\"\",\"cmd\":{\"action\":\"PayOrder\",\"params\":{\"id\":\"p6\",\"name\":\"coins\",\"price\":\"6\",\"type\":"
				+ type + ",\"desc\":\"60000 coins\",\"picurl\":\"\"}}}");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The expected log fragment doubles as the failure message, so a failing row names its
		// channel.
		assertEquals(log, toast, ShadowToast.getTextOfLatestToast());
		assertTrue(log, logged(log));
	}

	@Test
	public void storePurchaseTakesThePayChannelOfTheBuild() throws Exception {
		CPackageConfig.client = "duoku";
		CPackageConfig.pay_channel = "xiaomi.common";
		lobby();
		JavaScriptInterface page = storePage(act);
		buy(page, 0, "支付已取消", "pay p6 6 paid=false");
		// With client "duoku", the order also reaches GameServer as a buy_prod command carrying
		// the product id.
		assertTrue(GameServer.last("buy_prod").contains("\"prodId\":\"p6\""));
		CPackageConfig.client = "default";
		// Client "default" takes the pay_channel set above, which is why its log matches the
		// xiaomi.common row below.
		buy(page, 0, "支付窗口已关闭", " 6 不使用 paid=false");
		// Each row holds the PAY_CHANNEL value, the toast that must end the purchase and a
		// fragment its log must contain. The empty channel is one of the rows.
		String[][] channels = { { "360.msg", "支付失败", "billing 3 paid=false" },
				{ "", "订购结果：not paid (401)", "order CM_APP_ID CM_PAYCODE_4 paid=false" },
				{ "chinaUnicom", "not paid", "CU_PAYCODE_4 6000 paid=false" },
				{ "yingyonghui.msg", "支付已取消", "pay YOUR_APP_ID 3 paid=false" },
				{ "aibei", "未支付", ">>aipay: pay code = -1" }, { "lenovo", "未支付", ">>lenovo: pay code = -1" },
				{ "wandoujia", "未支付", ">>wdj: pay code = -1" }, { "duoku.msg", "支付已取消", "pay 3 6 paid=false" },
				{ "xiaomi.common", "支付窗口已关闭", " 6 不使用 paid=false" } };
		for (String[] c : channels) {
			AlriTra.PAY_CHANNEL = c[0];
			buy(page, 1, c[1], c[2]);
		}
	}

	@Test
	public void jdPayAndQihooUserInfo() throws Exception {
		lobby();
		Jd.init(act, "jd-key");
		Jd.pay();
		// The log line must carry the game id the SDK reports and the key given to init.
		assertTrue(logged("buy " + JdGameSdkApi.getInstance().getJdGameInfo(act).getGameId() + " jd-key x1 not paid"));
		List<Map<String, String>> got = new ArrayList<Map<String, String>>();
		ArrayList<NameValuePair> kv = new ArrayList<NameValuePair>();
		kv.add(new BasicNameValuePair("access_token", "qh-token"));
		// The task answers off the main thread, so its result map is collected in a list and
		// waited for.
		new GetUserInfoTask().execute(r -> got.add(r), kv, AlriTra.getServer() + "v1/qihoo/userinfo");
		waitFor(() -> !got.isEmpty());
		assertTrue(new JSONObject(got.get(0).get("data")).has("id"));
		Jd.doExitGame();
		assertTrue(act.isFinishing());
	}
}
