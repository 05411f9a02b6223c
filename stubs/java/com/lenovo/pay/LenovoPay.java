// Stand-in for the Lenovo billing SDK: answers unpaid.
package com.lenovo.pay;

import android.app.Activity;

public class LenovoPay {
	public interface Callback {
		void onResult(int code, String message);
	}

	public static void init(Activity act, int orientation, String appId, String appKey) {
	}

	public static void pay(Activity act, String orderId, int price, String name, String desc, String notifyUrl, Callback cb) {
		cb.onResult(-1, "未支付");
	}
}
