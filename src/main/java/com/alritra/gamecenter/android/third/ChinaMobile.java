/*
 * Drives the mobile purchase SDK through static state. init stores the activity, credentials and
 * pay-code table, creates the shared IAPListener and configures the Purchase singleton.
 * thirdSDKPay turns a gateway response into a pay-code index and platform order id for pay, which
 * records the id and places the order. IAPListener later reads that id through getOrderID, so init
 * must come first and only the latest order id is kept.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTraResponse;

import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinaMobile {

	private static Activity _act = null;
	private static String _appID = null;
	private static String _appKey = null;
	private static String[] _payCode = null;

	public static Purchase purchase = null;
	public static IAPListener mListener = null;

	private static String _orderID = null;

	public static String getOrderID() {
		return _orderID;
	}

	public static Activity getAct() {
		return _act;
	}

	/**
	 * 初始化
	 * 
	 * @param act
	 * @param appID
	 * @param appKey
	 * @param payCode
	 */
	public static void init(final Activity act, final String appID, final String appKey,
			final String[] payCode) {
		_act = act;
		_appID = appID;
		_appKey = appKey;
		_payCode = payCode;

		new IAPHandler();
		mListener = new IAPListener(_act);

		purchase = Purchase.getInstance();

		try {
			purchase.setAppInfo(_appID, _appKey);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			purchase.init(_act, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 网关接口返回的数据必须要传入到这个接口中去
	 * 
	 * @param response
	 */
	public static void thirdSDKPay(AlriTraResponse response) {
		try {

			JSONObject resultObj = new JSONObject(response.getResult()).getJSONObject("result");

			// msgOrderCode is parsed as an integer index into the pay codes given to init, so "0"
			// selects payCode[0].
			int index = Integer.valueOf(resultObj.getJSONObject("payData")
					.getString("msgOrderCode"));
			String orderPlatformId = resultObj.getString("orderPlatformId");

			pay(index, orderPlatformId);

		} catch (JSONException e) {

			Log.i("chinaModeJSON", "chinaModeJSON");
		}
	}

	/**
	 * 支付
	 * 
	 * @param payCodeIndex
	 */
	public static void pay(int payCodeIndex, String orderID) {
		_orderID = orderID;
		try {
			purchase.order(_act, _payCode[payCodeIndex], mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
