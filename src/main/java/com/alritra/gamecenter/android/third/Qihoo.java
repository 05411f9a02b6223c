/*
 * Handles 360 login and carrier billing through static state. login starts the SDK's container
 * activity to obtain an authorization code, with the result delivered to the calling activity
 * under request code 101. thirdSDKPay extracts the billing code and platform order id from a
 * gateway response and calls pay. pay runs GameInterface.doBilling on the UI thread of the
 * activity given to init. Cancel and failure reach AlriTra.PURCHASE_LISTENER with -1, while
 * success stores the order id in gb_share_preference and reports it through
 * AlriTra.gb360MsgCallBack.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Qihoo {

	static Activity _act = null;
	static String fileName = "gb_share_preference";

	public static void init(Activity act) {
		_act = act;
	}

	/**
	 * The activity parameter shadows the static field, so login works without init and the result
	 * returns to this activity's onActivityResult.
	 */
	public static void login(Activity _act) {
		Intent intent = new Intent(_act, ContainerActivity.class);

		intent.putExtra("screen_orientation", true); // 横屏
		intent.putExtra("login_bg_transparent", false); // 透明

		intent.putExtra("function_code", 1); // 登录
		intent.putExtra("app_version", Matrix.getAppVersionName()); // 版本号
		intent.putExtra("app_imei",((TelephonyManager) _act.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()); // 取设备标示码
		intent.putExtra("app_key", Matrix.getAppkey()); // AppKey
		intent.putExtra("app_channel", Matrix.getChannel()); // 渠道号
		intent.putExtra("response_type", "code"); // 取授权码
		_act.startActivityForResult(intent, 101);
	}

	public static void thirdSDKPay(AlriTraResponse response) {
		try {

			JSONObject resultObj = new JSONObject(response.getResult()).getJSONObject("result");

			String billingCode = resultObj.getJSONObject("payData").getString(
					"msgOrderCode");
			String orderPlatformId = resultObj.getString("orderPlatformId");

			pay(billingCode, orderPlatformId);

		} catch (JSONException e) {

			Log.i("aipayJSON", "aipayJSON");
		}
	}
	
	public static void pay(final String billingCode,final String orderId) {
	       // doBilling is posted to the UI thread of the activity set by init, so pay may be
	       // called from any thread and may return before billing starts.
	       _act.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.i("alritra", ">>msg, pay by gamebilling");
					//boolean isMusic, boolean isRepeated, String cpCode, BillingCallback callback
					GameInterface.doBilling(_act, true, true, billingCode, new GameInterface.BillingCallback() {
						@Override
						public void onUserOperCancel(String cpCode){
							Log.i("alritra", ">>msg, pay by onUserOperCancel");
							AlriTra.PURCHASE_LISTENER.onComplete(-1, "支付已取消");
						}
						@Override
						public void onBillingSuccess(String cpCode){
							SharedPreferences sp = AlriTra.CONTEXT.getSharedPreferences(fileName, Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString(orderId, orderId);
							editor.commit();
							AlriTra.gb360MsgCallBack(orderId, 1);
							
							Log.i("alritra", ">>orderId set , "+sp.getString(orderId, "aaaaaaa")+" "+orderId);
						}
						@Override
						public void onBillingFail(String cpCode){
							Log.i("alritra", ">>msg, pay by onBillingFail");
							AlriTra.PURCHASE_LISTENER.onComplete(-1, "支付失败");
						}
					});
				}
			});	
	}
}
