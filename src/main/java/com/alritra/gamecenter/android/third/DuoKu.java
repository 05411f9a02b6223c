/*
 * Bridges the DuoKu stand-alone payment SDK to the game server. init sets the preference file name
 * and callback URL. It registers an init callback that forwards to the caller's
 * TYDuoKuInitListener, and a payment callback that forwards failures, exceptions and cancels to
 * TYDuoKuPaymentListener but handles success itself. On success the platform and DuoKu order ids
 * are stored in SharedPreferences and reported through duokuMsgCallBack, whose server response
 * removes the stored entry; processDuoKuOrders re-reports every entry still stored. The static
 * orderId set by pay links a later success to its platform order, so only one payment is tracked
 * at a time.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.duoku.platform.single.DKStandAlonePayment;
import com.duoku.platform.single.callback.DKInitializedCallBack;
import com.duoku.platform.single.listener.DKPaymentResultListener;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.AlriTraUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DuoKu {

	/**
	 * Platform order id of the payment most recently started by pay; read by the success callback
	 * to key and report the order.
	 */
	private static String orderId = null;
	private static String DUOKU_SHARE_PREFERENCE = "";
	private static String DUOKU_PAYCALLBACK_MSG = "";

	public interface TYDuoKuInitListener {
		public void onOrderPaymentSuccess(String orderID, String itemID,
				String price);

		public void onNonConsumerListReceived(ArrayList<String> itemIDs);
	}

	public interface TYDuoKuPaymentListener {
		public void onPaymentSuccess(String orderID, String itemID);

		public void onPaymentFailed(String orderID, String itemID,
				int errorCode, String errorMsg);

		public void onPaymentCanceled(String itemID);

		public void onPaymentException(String orderID, String itemID,
				int errorCode, String errorMsg);
	}

	/**
	 * 多酷初始化，暂时要放到activity的onCreate
	 * 
	 * @param act
	 * @param appid
	 * @param appkey
	 */
	public static void init(Activity act, String appid, String appkey,
			String app_sec, final TYDuoKuInitListener initlis, final TYDuoKuPaymentListener payLis) {
		
		DUOKU_SHARE_PREFERENCE = "duoku_share_preference";
		// The callback endpoint is the value of AlriTra.getServer with the path appended and no
		// separator added, so that base is expected to end with a slash.
		DUOKU_PAYCALLBACK_MSG = AlriTra.getServer() + "v1/pay/duoku/msg/callback";

		DKStandAlonePayment.getInstance().init(act.getApplicationContext(), appid, appkey, app_sec, new DKInitializedCallBack() {

			@Override
			public void onOrderPaymentSuccess(String orderid, String itemid,
					String price) {
				initlis.onOrderPaymentSuccess(orderid, itemid, price);
			}

			@Override
			public void onNonConsumerListReceived(ArrayList<String> item_ids) {
				initlis.onNonConsumerListReceived(item_ids);
			}
		});
		
		DKStandAlonePayment.getInstance().setPaymentCallback(
				new DKPaymentResultListener() {

					@Override
					public void onPaymentFailed(String orderId, String itemId,
							int errorcode, String errorMessage) {
						payLis.onPaymentFailed(orderId, itemId, errorcode, errorMessage);
					}

					@Override
					public void onPaymentException(String orderId,
							String itemid, int errorcode, String errorMessage) {
						payLis.onPaymentException(orderId, itemid, errorcode, errorMessage);
					}

					@Override
					public void onPaymentSuccess(String orderId, String itemid) {

						// The order is persisted before the server is told, so a report that never
						// completes can be resent by processDuoKuOrders. The entry is keyed by
						// platform order id, so a repeated success for the same order overwrites
						// it rather than adding a second entry.
						SharedPreferences sp = AlriTra.CONTEXT.getSharedPreferences(DUOKU_SHARE_PREFERENCE, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						JSONObject jsonOrder = new JSONObject();
						try {
							jsonOrder.put("platformOrderId", DuoKu.orderId);
							jsonOrder.put("thirdOrderId", orderId);
							editor.putString(DuoKu.orderId, jsonOrder.toString());
							editor.commit();
							duokuMsgCallBack(DuoKu.orderId, orderId, 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onPaymentCanceled(String itemid) {
						payLis.onPaymentCanceled(itemid);
					}
				});
		

	}

	public static void processDuoKuOrders() {

		SharedPreferences sp = AlriTra.CONTEXT.getSharedPreferences(DUOKU_SHARE_PREFERENCE, Context.MODE_PRIVATE);
		// Every stored entry is treated as a pending order; an entry whose JSON lacks either id is
		// logged and skipped while the remaining entries are still sent.
		Map<String, String> map = (Map<String, String>) sp.getAll();
		Set<String> keys = map.keySet();
		Iterator<String> i = keys.iterator();

		while (i.hasNext()) {
			String key = i.next();

			try {
				JSONObject jsonOrder = new JSONObject(map.get(key));
				String platformOrderId = jsonOrder
						.getString("platformOrderId");
				String thirdOrderId = jsonOrder.getString("thirdOrderId");
				duokuMsgCallBack(platformOrderId, thirdOrderId, 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void thirdSDKPay(AlriTraResponse response) {

		try {

			JSONObject resultObj = new JSONObject(response.getResult()).getJSONObject("result");
			JSONObject payObj = resultObj.getJSONObject("payData");
			String price = resultObj.getString("charge");
			String feeCode = payObj.getString("msgOrderCode");
			String goodsName = resultObj.getString("goodsName");

			// charge must be an integer string; the order is placed with checkOnline false and the
			// goods name as its description.
			pay(feeCode, Integer.valueOf(price), goodsName, false, resultObj.getString("orderPlatformId"));

		} catch (JSONException e) {

			Log.i("DuokuJSON", "DuokuJSON");
		}
	}

	/**
	 * 多酷支付(购买商品)
	 * 
	 * @param itemid
	 *            - 商品id
	 * @param price
	 *            - 商品价格
	 * @param desc
	 *            - 商品描述
	 * @param checkOnline
	 *            - 是否是联网办法 false - 单机 ； true - 联网
	 * @param orderId
	 *            - 订单id
	 */
	public static void pay(String itemid, int price, String desc,
			boolean checkOnline, String orderId) {

		Log.i("duoku", "duokuPay");
		DuoKu.orderId = orderId;
		DKStandAlonePayment.getInstance().doPay(itemid, price, desc, true, checkOnline);
	}

	/**
	 * 多酷回调
	 * 
	 * @param orderId
	 *            - 订单id
	 * @param thirdOrderId
	 *            - 多酷订单id
	 * @param result
	 *            - 支付结果
	 */
	public static void duokuMsgCallBack(String orderId, String thirdOrderId, int result) {
		Bundle parameters = new Bundle();
		parameters.putString("platformOrderId", orderId);
		parameters.putString("thirdOrderId", thirdOrderId);
		parameters.putInt("result", result);

		// The parameters travel twice: encoded into the query string and passed again as the
		// request body to asyncRequest.
		String callBack = new StringBuilder(DUOKU_PAYCALLBACK_MSG).append("?")
				.append(AlriTraUtil.encodeUrl(parameters)).toString();
		AlriTra.asyncRequest(callBack, parameters, "POST", new AlriTra.RequestListener() {
			@Override
			public void onComplete(String response) {

				Log.i("alritra", ">>response, " + response);
				JSONObject jsonObject = null;
				String orderId = null;
				try {
					jsonObject = new JSONObject(response);
					// The entry removed is the one named by the server's orderPlatformId, not the
					// local argument, so a reply naming another order leaves this one stored for
					// the next processDuoKuOrders pass.
					orderId = jsonObject.getJSONObject("result").getString(
							"orderPlatformId");

					// 防止一个订单回调多次
					SharedPreferences sp = AlriTra.CONTEXT.getSharedPreferences(
							DUOKU_SHARE_PREFERENCE, Context.MODE_PRIVATE);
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
