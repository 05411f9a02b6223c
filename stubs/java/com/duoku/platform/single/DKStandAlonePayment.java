// Stand-in for the DuoKu billing SDK: init reports no earlier purchases; doPay answers
// onPaymentCanceled, or onPaymentSuccess with its own order id when paid is set (tests only).
package com.duoku.platform.single;

import android.content.Context;
import android.util.Log;

import com.duoku.platform.single.callback.DKInitializedCallBack;
import com.duoku.platform.single.listener.DKPaymentResultListener;

import java.util.ArrayList;

public class DKStandAlonePayment {
	public static boolean paid = false;
	private static final DKStandAlonePayment instance = new DKStandAlonePayment();
	private DKPaymentResultListener listener;
	private int orders;

	public static DKStandAlonePayment getInstance() {
		return instance;
	}

	public void init(Context ctx, String appId, String appKey, String appSecret,
			DKInitializedCallBack cb) {
		cb.onNonConsumerListReceived(new ArrayList<String>());
	}

	public void setPaymentCallback(DKPaymentResultListener l) {
		listener = l;
	}

	public void doPay(String itemId, int price, String desc, boolean showUi, boolean online) {
		Log.i("DKStandAlonePayment", "pay " + itemId + " " + price + " paid=" + paid);
		if (paid)
			listener.onPaymentSuccess("dk" + itemId + "-" + ++orders, itemId);
		else
			listener.onPaymentCanceled(itemId);
	}
}
