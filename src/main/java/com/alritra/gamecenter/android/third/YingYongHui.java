/*
 * Runs payment through the AppChina Purchase SDK and makes sure the server hears about each
 * finished order. init stores the Activity and ids, builds the callback URL, starts the SDK and
 * then resends any orders left in the "yyh_share_preference" store. pay reads the product code and
 * order id from a server response and starts a YingYongHuiPayTask on the UI thread. When a
 * purchase succeeds, YingYongHuiPayListener saves the order id to that store and calls
 * yyhMsgCallBack. A server reply then removes the order, so each order stays stored until the
 * server confirms it.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.appchina.mobilepay.Purchase;
import com.appchina.mobilepay.listener.OnPurchaseListener;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.AlriTraUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class YingYongHui {
	static Activity _act = null;
	private static String notifyurl = null;
	private static String _appid = null;
	private static String _chnid = null;
	/**
	 * Names the private SharedPreferences file that serves as the pending-order store; it is set
	 * in init and read by YingYongHuiPayListener, so init must run before any purchase completes.
	 */
	static String fileName = null;

	static Purchase yyhPur = null;

	public static void init(Activity act, String appid, String chnid) {
		_act = act;
		_appid = appid;
		_chnid = chnid;
		Log.i("yyh", ">>yyh: init");
		fileName = "yyh_share_preference";
		// This path is joined straight onto AlriTra.getServer(), so that base must end with a slash.
		notifyurl = AlriTra.getServer() + "v1/pay/yingyonghui/msg/callback";
		OnPurchaseListener yyhListener = new OnPurchaseListener() {

			@Override
			public void onTransactionFinsh(int arg0, int arg1, int arg2) {
			}

			@Override
			public void onQueryFinish(int arg0, int arg1) {
			}

			@Override
			public void onInitFinish(int code) {
				// Only code 17 is logged; no init result changes what happens next.
				if (code == 17) {
					Log.i("yyh", ">>yyh: init finish");
				}
			}
		};

		yyhPur = Purchase.getInstance();
		yyhPur.setAppInfo(_appid, _chnid);
		yyhPur.init(_act, yyhListener);
		// Runs after the SDK init call, so orders stored in an earlier session are reported again
		// at startup.
		processYYHMsg();
	}

	/**
	 * Sends a callback with result 1 for every key in the store, and each key is an order id; an
	 * empty store sends nothing.
	 */
	public static void processYYHMsg() {
		SharedPreferences sp = _act
				.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
		// The cast holds only while every stored value is a String, which is true of entries
		// written by YingYongHuiPayListener.
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) sp.getAll();
		Set<String> itt = map.keySet();
		Iterator<String> it = itt.iterator();
		Log.i("alritra", ">>orderId count, " + map.size());
		while (it.hasNext()) {
			String orderId = it.next();
			Log.i("alritra", ">>orderId, " + orderId);
			yyhMsgCallBack(orderId, 1);
		}
	}

	public static void yyhMsgCallBack(final String orderId, int result) {
		Bundle parameters = new Bundle();
		parameters.putString("platformOrderId", orderId);
		parameters.putInt("result", result);

		// The parameters are encoded into the query string by AlriTraUtil.encodeUrl and are also
		// passed to asyncRequest as the POST parameters.
		String callBack = notifyurl + "?" + AlriTraUtil.encodeUrl(parameters);
		AlriTra.asyncRequest(callBack, parameters, "POST",
				new AlriTra.RequestListener() {
					// Network errors are only printed, so the order stays in the store and is sent
					// again on the next init.
					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						e.printStackTrace();
					}

					@Override
					public void onIOException(IOException e) {
						e.printStackTrace();
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						e.printStackTrace();
					}

					@Override
					public void onComplete(String response) {
						Log.i("alritra", ">>response, " + response);
						try {
							// Removes the order named by the reply's result.orderPlatformId, not
							// the orderId this call sent; a reply without that field leaves the
							// entry in place.
							JSONObject resObj = new JSONObject(response)
									.getJSONObject("result");
							String orderId = resObj
									.getString("orderPlatformId");
							Log.i("alritra", ">> remove order " + orderId);
							SharedPreferences sp = AlriTra.CONTEXT
									.getSharedPreferences(fileName,
											Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.remove(orderId);
							editor.commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, null);
	}

	public static void pay(AlriTraResponse response) {
		try {
			Log.i("alritra", ">>yyh, pay by ying yong hui");
			JSONObject result = new JSONObject(response.getResult());
			result = result.getJSONObject("result");
			JSONObject payData = result.getJSONObject("payData");
			String callPoint = payData.getString("msgOrderCode");
			// Integer.parseInt throws NumberFormatException for a non-numeric msgOrderCode, and
			// the JSONException handler does not catch it.
			int prodCode = Integer.parseInt(callPoint);
			String orderId = result.getString("orderPlatformId");
			// Posts the task to the UI thread of _act, so the purchase starts there whatever
			// thread pay runs on.
			_act.runOnUiThread(new YingYongHuiPayTask(prodCode, orderId));
		} catch (JSONException e) {
		}
	}
}
