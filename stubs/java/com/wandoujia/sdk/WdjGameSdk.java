// Stand-in for the Wandoujia game SDK: sign-in gives an id computed from the app id and the device; billing answers unpaid.
package com.wandoujia.sdk;

import android.app.Activity;
import android.provider.Settings;

public class WdjGameSdk {
	public interface Callback {
		void onResult(int code, String message, String data);
	}

	private final Activity act;
	private final String appId;

	public WdjGameSdk(Activity act, String appId, String secretKey, String appName) {
		this.act = act;
		this.appId = appId;
	}

	public void login(Callback cb) {
		String device = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
		cb.onResult(0, "ok", Integer.toHexString((appId + ":" + device).hashCode()));
	}

	public void pay(String orderId, int price, String name, String desc, String notifyUrl, Callback cb) {
		cb.onResult(-1, "未支付", orderId);
	}
}
