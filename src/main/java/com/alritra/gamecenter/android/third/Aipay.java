package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.aipay.sdk.AiPay;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge to the Aipay SDK. init must run before pay. The result goes to
 * AlriTra.PURCHASE_LISTENER; the server learns of a payment through notifyUrl.
 */
public class Aipay {
	static Activity _act = null;

	public static void init(Activity act, int orientation, String appId, String appKey) {
		_act = act;
		AiPay.init(act, orientation, appId, appKey);
	}

	/**
	 * Expects {"result":{"orderId","price","name","desc","notifyUrl"}}.
	 */
	public static void thirdSDKPay(AlriTraResponse response) {
		try {
			JSONObject r = new JSONObject(response.getResult()).getJSONObject("result");
			AiPay.pay(_act, r.getString("orderId"), r.getInt("price"), r.getString("name"),
					r.getString("desc"), r.getString("notifyUrl"), new AiPay.Callback() {
						@Override
						public void onResult(int code, String message) {
							Log.i("aipay", ">>aipay: pay code = " + code);
							AlriTra.PURCHASE_LISTENER.onComplete(code, message);
						}
					});
		} catch (JSONException e) {
			Log.i("aipayJSON", "aipayJSON");
		}
	}
}
