/*
 * Singleton that owns a fixed list of pay-channel adapters and routes each payment to one of them.
 * An adapter is initialized once, on its first lookup, with settings read from the thirdsdk.json
 * asset. The constructor installs the global AlriTra.PURCHASE_LISTENER, so results sent there go
 * through purchaseFinish to a toast, and getInstance must have run before any channel reports.
 * Payment work is moved to the UI thread through AlriTra.CONTEXT, which must be set first.
 */
package com.alritra.game.pay;

import android.app.Activity;
import android.os.Bundle;

import com.alritra.game.tools.CToast;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamecenter.android.third.DuoKu;
import com.alritra.gamecenter.android.third.Xiaomi;
import com.alritra.gamecenter.android.thirdSDK.AipaySDK;
import com.alritra.gamecenter.android.thirdSDK.ChinaMobileSDK;
import com.alritra.gamecenter.android.thirdSDK.ChinaUnicomSDK;
import com.alritra.gamecenter.android.thirdSDK.DuokuSDK;
import com.alritra.gamecenter.android.thirdSDK.LenovoSDK;
import com.alritra.gamecenter.android.thirdSDK.QihooSDK;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamecenter.android.thirdSDK.WdjSDK;
import com.alritra.gamecenter.android.thirdSDK.XiaomiSDK;
import com.alritra.gamecenter.android.thirdSDK.YingYongHuiSDK;
import com.alritra.log.Log;
import com.alritra.main.CWndBridge;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts payments on the channel the package is built for, and tells the player how they end:
 * the channels report through AlriTra.PURCHASE_LISTENER, the server through prod_delivery.
 */
public class PayCallWrapper {
	static String TAG = "PayCallWrapper";
	static PayCallWrapper ins;
	ThirdSDK[] sdks = { new AipaySDK(), new ChinaMobileSDK(), new ChinaUnicomSDK(), new DuokuSDK(),
			new LenovoSDK(), new QihooSDK(), new WdjSDK(), new XiaomiSDK(), new YingYongHuiSDK() };
	/**
	 * Adapters that have already been given their settings; sdk checks this list so init runs once
	 * per adapter.
	 */
	List<ThirdSDK> inited = new ArrayList<ThirdSDK>();

	public static PayCallWrapper getInstance() {
		if (ins == null)
			ins = new PayCallWrapper();
		return ins;
	}

	PayCallWrapper() {
		AlriTra.PURCHASE_LISTENER = new AlriTra.PurchaseListener() {
			@Override
			public void onComplete(int code, String info) {
				// Three channel tokens are replaced by Chinese player messages before display; any
				// other info is shown unchanged.
				if ("yyh_cancle".equals(info))
					info = "支付已取消";
				else if ("yyh_failed".equals(info))
					info = "支付失败";
				else if ("onBackPressed".equals(info))
					info = "支付窗口已关闭";
				purchaseFinish(code, info);
			}
		};
	}

	/**
	 * Only failures and cancels reach the purchase listener, with errorCode or -1; successes and
	 * the item list are only logged.
	 */
	public void initDuoKuPay() {
		DuoKu.init(AlriTra.CONTEXT, "YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET",
				new DuoKu.TYDuoKuInitListener() {
					@Override
					public void onOrderPaymentSuccess(String orderID, String itemID, String price) {
						Log.i(TAG, "duoku paid order " + orderID);
					}

					@Override
					public void onNonConsumerListReceived(ArrayList<String> itemIDs) {
						Log.i(TAG, "duoku items " + itemIDs);
					}
				}, new DuoKu.TYDuoKuPaymentListener() {
					@Override
					public void onPaymentSuccess(String orderID, String itemID) {
						Log.i(TAG, "duoku paid " + orderID);
					}

					@Override
					public void onPaymentFailed(String orderID, String itemID, int errorCode, String errorMsg) {
						AlriTra.PURCHASE_LISTENER.onComplete(errorCode, "支付失败");
					}

					@Override
					public void onPaymentCanceled(String itemID) {
						AlriTra.PURCHASE_LISTENER.onComplete(-1, "支付已取消");
					}

					@Override
					public void onPaymentException(String orderID, String itemID, int errorCode, String errorMsg) {
						AlriTra.PURCHASE_LISTENER.onComplete(errorCode, "支付失败");
					}
				});
	}

	public void initXiaoMiPay() {
		// Called for its side effect: the lookup initializes the Xiaomi adapter.
		sdk("xiaomi.common");
	}

	public void payByDuoKu(final String orderId, final int price, final String id, final String name,
			String desc, String picUrl) {
		AlriTra.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DuoKu.pay(id, price, name, false, orderId);
			}
		});
	}

	public void payByXiaoMi(final String orderId, final int price, String id, String name, String desc,
			String picUrl) {
		AlriTra.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ensures the adapter is initialized before Xiaomi.pay runs.
				sdk("xiaomi.common");
				Xiaomi.pay(orderId, String.valueOf(price));
			}
		});
	}

	/**
	 * Asks the server for the pay data of the order on AlriTra.PAY_CHANNEL and hands the answer
	 * to that channel's adapter.
	 */
	public void payByAlritraSdk(String orderId, int price, String name, String desc, String picUrl) {
		// Besides the order fields, userId, authorCode, appId and clientId are copied from
		// AlriTra's static state.
		Bundle params = new Bundle();
		params.putString("channel", AlriTra.PAY_CHANNEL);
		params.putString("orderId", orderId);
		params.putInt("price", price);
		params.putString("name", name);
		params.putString("desc", desc);
		params.putInt("userId", AlriTra.UID);
		params.putString("authorCode", AlriTra.AUTHOR_CODE);
		params.putString("appId", AlriTra.APP_ID);
		params.putString("clientId", AlriTra.CLIENT_ID);
		AlriTra.asyncRequest(AlriTra.getServer() + "v1/pay/order", params, "POST", new AlriTra.RequestListener() {
			@Override
			public void onComplete(final String response) {
				Log.i(TAG, "pay order " + response);
				// The answer arrives on AlriTra's worker thread, so the adapter call is moved to
				// the UI thread.
				AlriTra.CONTEXT.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject answer = AlriTraUtil.parseJson(response);
							if (answer.has("error")) {
								JSONObject error = answer.getJSONObject("error");
								AlriTra.PURCHASE_LISTENER.onComplete(error.getInt("code"), error.getString("message"));
								return;
							}
						} catch (JSONException e) {
							// An answer that is not JSON is only printed and is still handed to
							// the adapter below.
							e.printStackTrace();
						}
						ThirdSDK sdk = sdk(AlriTra.PAY_CHANNEL);
						// sdk has already reported an unknown channel, so a null adapter just ends
						// the payment here.
						if (sdk != null)
							sdk.pay(new AlriTraResponse(response));
					}
				});
			}

			@Override
			public void onIOException(IOException e) {
				// Network failures report code -1 from the worker thread; purchaseFinish moves the
				// toast to the UI thread.
				AlriTra.PURCHASE_LISTENER.onComplete(-1, "网络错误，支付未完成");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				AlriTra.PURCHASE_LISTENER.onComplete(-1, "网络错误，支付未完成");
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				AlriTra.PURCHASE_LISTENER.onComplete(-1, "网络错误，支付未完成");
			}
		}, null);
	}

	/**
	 * The adapter named name, given its settings on first use.
	 */
	public ThirdSDK sdk(String name) {
		// Linear search over the fixed array by getName, where the first match wins.
		for (ThirdSDK s : sdks) {
			if (s.getName().equals(name)) {
				if (!inited.contains(s)) {
					// Settings are read again from the asset for each first-time init; the login
					// listener comes from CWndBridge.
					s.init(AlriTra.CONTEXT, settings(), CWndBridge.getins().getLoginListener());
					inited.add(s);
				}
				return s;
			}
		}
		// An unknown name is reported to the player and yields null, so callers must check the
		// result.
		AlriTra.PURCHASE_LISTENER.onComplete(-1, "不支持的支付方式");
		return null;
	}

	/**
	 * The channel sections of assets/thirdsdk.json.
	 */
	static HashMap<String, HashMap<String, String>> settings() {
		HashMap<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();
		try {
			// The \A delimiter makes next() return the whole asset as one token.
			Scanner s = new Scanner(AlriTra.CONTEXT.getAssets().open("thirdsdk.json"), "UTF-8").useDelimiter("\\A");
			// Example: {"wandoujia":{"appId":"1"}} yields a map from wandoujia to {appId: "1"}.
			JSONObject all = new JSONObject(s.next());
			s.close();
			Iterator<String> names = all.keys();
			while (names.hasNext()) {
				String name = names.next();
				JSONObject section = all.getJSONObject(name);
				HashMap<String, String> values = new HashMap<String, String>();
				Iterator<String> keys = section.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					values.put(key, section.getString(key));
				}
				map.put(name, values);
			}
		} catch (Exception e) {
			// A missing asset, empty file or bad JSON is printed, and the sections parsed before
			// the failure are returned.
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Shows info to the player (a toast on the UI thread).
	 */
	public void purchaseFinish(int code, final String info) {
		// code is only logged; the player sees info alone.
		Log.i(TAG, "purchaseFinish " + code + " " + info);
		final Activity act = AlriTra.CONTEXT;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CToast.Toast(act, info);
			}
		});
	}
}
