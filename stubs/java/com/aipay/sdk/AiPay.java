// Stand-in for the Aipay billing SDK: answers unpaid unless a test sets paid.
package com.aipay.sdk;

import android.app.Activity;

public class AiPay {
	public static boolean paid = false;

	public interface Callback {
		void onResult(int code, String message);
	}

	public static void init(Activity act, int orientation, String appId, String appKey) {
	}

	public static void pay(Activity act, String orderId, int price, String name, String desc, String notifyUrl, Callback cb) {
		cb.onResult(paid ? 0 : -1, paid ? "支付成功" : "未支付");
	}
}
