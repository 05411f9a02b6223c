/*
 * Keeps the activity, the SDK object and the login listener in static fields filled by init, and
 * both wdjLogin and thirdSDKPay read them. An SDK sign-in failure goes straight to that listener,
 * so it hears from the platform or from the SDK, depending on how sign-in ends. Payment results go
 * directly to the purchase listener, with the SDK's code and message.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.wandoujia.sdk.WdjGameSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge to the Wandoujia SDK. init must run before login or pay. A Wandoujia sign-in
 * ends in the platform's SNS login "wdj:uid", answered to the listener given to init.
 */
public class Wdj {
	static Activity _act = null;
	static WdjGameSdk _sdk = null;
	static AlriTra.LoginListener _listener = null;

	public static void init(Activity act, String appId, String secretKey, String appName,
			AlriTra.LoginListener listener) {
		_act = act;
		_listener = listener;
		_sdk = new WdjGameSdk(act, appId, secretKey, appName);
	}

	public static void wdjLogin() {
		_sdk.login(new WdjGameSdk.Callback() {
			@Override
			public void onResult(int code, String message, String uid) {
				Log.i("wdj", ">>wdj: login code = " + code);
				// Only code 0 counts as success; any other code goes to the listener with an empty
				// result.
				if (code == 0) {
					AlriTra.snsLogin(_act, "wdj:" + uid, _listener);
				} else {
					_listener.onComplete(code, message, "");
				}
			}
		});
	}

	/**
	 * Expects {"result":{"orderId","price","name","desc","notifyUrl"}}.
	 */
	public static void thirdSDKPay(AlriTraResponse response) {
		try {
			JSONObject r = new JSONObject(response.getResult()).getJSONObject("result");
			_sdk.pay(r.getString("orderId"), r.getInt("price"), r.getString("name"),
					r.getString("desc"), r.getString("notifyUrl"), new WdjGameSdk.Callback() {
						@Override
						public void onResult(int code, String message, String orderId) {
							Log.i("wdj", ">>wdj: pay code = " + code);
							AlriTra.PURCHASE_LISTENER.onComplete(code, message);
						}
					});
		} catch (JSONException e) {
			// A missing field is only logged, and no purchase result is reported then.
			Log.i("wdjJSON", "wdjJSON");
		}
	}
}
