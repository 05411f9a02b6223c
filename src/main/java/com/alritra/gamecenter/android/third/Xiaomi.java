/*
 * Wraps the Xiaomi game-center SDK for login and online payment behind static methods that share
 * one Activity. init must run first: it stores the Activity in _act and registers the app id and
 * key, and login and pay later hand _act to the SDK. login turns the SDK's result codes into this
 * project's codes and messages for a MiLoginListener. thirdSDKPay takes the order id and charge
 * from a server response and passes them to pay, whose callback reports to
 * AlriTra.PURCHASE_LISTENER.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.json.JSONException;
import org.json.JSONObject;

public class Xiaomi {

	/**
	 * Set only by init and null until then, so login and pay depend on init having run.
	 */
	static Activity _act = null;

	public interface MiPayListener {
		void onComplete(int code, String message);
	}

	public interface MiLoginListener {
		void onComplete(int errNo, String response, String uID);
	}

	public static void init(Activity act, String appId, String appKey) {
		Xiaomi._act = act;
		MiAppInfo appInfo = new MiAppInfo();
		// Integer.valueOf throws NumberFormatException if appId is not a decimal integer, for
		// example "12a".
		appInfo.setAppId(Integer.valueOf(appId));
		appInfo.setAppKey(appKey);
		appInfo.setAppType(MiGameType.online);
		appInfo.setPayMode(PayMode.custom);
		appInfo.setOrientation(ScreenOrientation.horizontal);
		MiCommplatform.Init(Xiaomi._act.getApplicationContext(), appInfo);
	}

	static public void login(final MiLoginListener loginListener) {
		MiCommplatform.getInstance().miLogin(_act,
				new OnLoginProcessListener() {

					@Override
					public void finishLoginProcess(int code,
							MiAccountInfo accountInfo) {
						// Maps SDK codes to project codes: -18006 becomes -101, -106 becomes -102,
						// -102 becomes -104, -12 becomes -103, and 0 becomes 200 with the uid;
						// every other case passes an empty uid.
						switch (code) {
						case -18006:// 正在登录中

							loginListener.onComplete(-101, "正在登录中", "");
							break;
						case -106:// 用户选择了使用游戏本身的登录接口

							loginListener.onComplete(-102, "用户选择了使用游戏本身的登录接口", "");

							break;
						case -102:// 登录失败

							loginListener.onComplete(-104, "登录失败", "");

							break;
						case -12:// 登录取消

							loginListener.onComplete(-103, "登录取消", "");
							break;
						case 0:// 登录成功
							// Concatenating with an empty string turns the uid into text, so 123
							// becomes "123".
							String uid = accountInfo.getUid() + "";
							accountInfo.getSessionId();

							loginListener.onComplete(200, "登录成功", uid);

							break;
						// Any other code also reports -101, the same value as the
						// login-in-progress case, so only the message tells the two apart.
						default:
							loginListener.onComplete(-101, "登录失败", "");
							return;
						}
					}
				});

	}

	public static void thirdSDKPay(AlriTraResponse response) {
		String price = null;
		String orderPlatformId = null;
		try {
			// Expects an object under "result" with string fields "charge" and "orderPlatformId";
			// a missing field throws JSONException, which is logged, and no payment starts.
			JSONObject jo = new JSONObject(response.getResult());
			jo = jo.getJSONObject("result");
			price = jo.getString("charge");
			orderPlatformId = jo.getString("orderPlatformId");
			pay(orderPlatformId, price);
		} catch (JSONException e) {
			Log.i("aipayJSON", "aipayJSON");
		}

	}

	public static void pay(String orderId, String price) {

		MiBuyInfoOnline online = new MiBuyInfoOnline();
		online.setCpOrderId(orderId);// 支付订单号

		online.setCpUserInfo("不使用");// 用户的自定义信息

		// The cast truncates toward zero, so a charge of "6.9" becomes 6; a non-numeric price
		// throws NumberFormatException, which neither pay nor thirdSDKPay catches.
		online.setMiBi((int) Double.parseDouble(price));// 整型，商品对应的小米币面值

		MiCommplatform.getInstance().miUniPayOnline(_act, online,
				new OnPayProcessListener() {

					/**
					 * 0 购买成功；-12、-18004 购买取消；-18003 购买失败
					 */
					@Override
					public void finishPayProcess(int code) {

						Log.i("sdk", ">>mi: pay code = " + code);
						// Success, cancel (-12 or -18004) and failure (-18003) all report code 0
						// with the same message to PURCHASE_LISTENER, and only the logs differ;
						// any other code reports nothing.
						if (code == 0) {
							Log.i("sdk", ">>mi: pay by xiao mi success");
							AlriTra.PURCHASE_LISTENER.onComplete(0, "onBackPressed");
						} else if (code == -12
								|| code == -18004) {
							Log.i("sdk", "xiaomi charge cancled");
							AlriTra.PURCHASE_LISTENER.onComplete(0, "onBackPressed");
						} else if (code == -18003) {
							AlriTra.PURCHASE_LISTENER.onComplete(0, "onBackPressed");
							Log.i("sdk", ">>mi: pay by xiao mi failed");
						}
					}

				});
	}
}
