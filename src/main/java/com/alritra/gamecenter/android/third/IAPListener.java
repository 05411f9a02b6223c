/*
 * Receives mobile purchase SDK callbacks for ChinaMobile. Only onBillingFinish acts: success codes
 * report the order id stored by ChinaMobile.pay to the server through chinaMobileCallBack. Any
 * other code is passed to AlriTra.PURCHASE_LISTENER with the SDK's reason text. A parseable server
 * response then clears that order's entry from the gb_share_preference file.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

class IAPListener implements OnPurchaseListener {
	/*
	 * 支付结果回调接口(非阻塞)
	 */
	public IAPListener(Activity act) {

	}

	// 初始化完成后回调，code=%d msg=%s
	public void onInitFinish(int code) {
	}

	// 计费完成后回调，code=%d msg=%s
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d("china mobile", "billing finish, status code = " + code);
		String result = "";
		switch (code) {
		case 102:// 表示订购流程结束，并获得订购返回的交易流水号orderid

			// Both success codes report result 1. The order id comes from ChinaMobile's static
			// state, not from the arg1 map, so it belongs to the most recent pay call.
			chinaMobileCallBack(ChinaMobile.getOrderID(), 1);

			break;
		case 104:// 表示续费流程结束

			chinaMobileCallBack(ChinaMobile.getOrderID(), 1);

			break;

		// Any other code sends no report to the server; the player gets the reason.
		default:
			result = "订购结果：" + Purchase.getReason(code);
			AlriTra.PURCHASE_LISTENER.onComplete(code, result);
			break;
		}
	}

	// QUERY(查询, String), QUERY_ALL(查询所有, String);
	public void onQueryFinish(int code, HashMap arg1) {

	}

	// 退订完成后回调，code－%d msg=%s
	public void onUnsubscribeFinish(int code) {
	}

	// 下载开始前
	public void onBeforeDownload() {

	}

	// 下载结束后
	public void onAfterDownload() {

	}

	// 扣费开始前
	public void onBeforeApply() {

	}

	// 扣费结束后
	public void onAfterApply() {

	}

	/**
	 * 移动支付回調
	 * 
	 * @param orderId
	 * @param result
	 */
	public void chinaMobileCallBack(String orderId, int result) {
		// result is 1 on both calls from onBillingFinish.
		Bundle parameters = new Bundle();
		parameters.putString("platformOrderId", orderId);
		parameters.putInt("result", result);

		String url = "";

		String callBack = new StringBuilder(url).append("?")
				.append(AlriTraUtil.encodeUrl(parameters)).toString();
		// The request runs asynchronously; only a parseable response carrying
		// result.orderPlatformId removes the entry, and I/O errors are just logged.
		AlriTra.asyncRequest(callBack, parameters, "POST", new AlriTra.RequestListener() {
			@Override
			public void onComplete(String response) {

				Log.i("alritra", ">>response, " + response);
				JSONObject jsonObject = null;
				String orderId = null;
				try {
					jsonObject = new JSONObject(response);
					orderId = jsonObject.getJSONObject("result").getString(
							"orderPlatformId");

					Log.i("alritra", ">> remove order " + orderId);

					// Entries in gb_share_preference are keyed by platform order id, the same file
					// and key scheme Qihoo uses when storing successful billings.
					SharedPreferences sp = AlriTra.CONTEXT
							.getSharedPreferences("gb_share_preference",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.remove(orderId);
					editor.commit();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onIOException(IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				e.printStackTrace();
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				e.printStackTrace();
			}
		}, null);
	}
}
