package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.lenovo.pay.LenovoPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge to the Lenovo pay SDK. init must run before pay. The result goes to
 * AlriTra.PURCHASE_LISTENER; the server learns of a payment through notifyUrl.
 */
public class Lenovo {
	static Activity _act = null;

	public static void init(Activity act, int orientation, String appId, String appKey) {
		_act = act;
		LenovoPay.init(act, orientation, appId, appKey);
	}

	/**
	 * Expects {"result":{"orderId","price","name","desc","notifyUrl"}}.
	 */
	public static void thirdSDKPay(AlriTraResponse response) {
		try {
			JSONObject r = new JSONObject(response.getResult()).getJSONObject("result");
			LenovoPay.pay(_act, r.getString("orderId"), r.getInt("price"), r.getString("name"),
					r.getString("desc"), r.getString("notifyUrl"), new LenovoPay.Callback() {
						@Override
						public void onResult(int code, String message) {
							Log.i("lenovo", ">>lenovo: pay code = " + code);
							AlriTra.PURCHASE_LISTENER.onComplete(code, message);
						}
					});
		} catch (JSONException e) {
			Log.i("lenovoJSON", "lenovoJSON");
		}
	}
}
