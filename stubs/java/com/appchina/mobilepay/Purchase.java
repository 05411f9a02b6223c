// Stand-in for the AppChina billing SDK: init answers 17 (ready); pay answers 161 (cancelled), or
// 177 (paid) when paid is set (tests only).
package com.appchina.mobilepay;

import android.content.Context;
import android.util.Log;

import com.appchina.mobilepay.listener.OnPurchaseListener;

public class Purchase {
	public static boolean paid = false;
	private static final Purchase instance = new Purchase();
	private String appId;
	private int orders;

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String channelId) {
		this.appId = appId;
	}

	public void init(Context ctx, OnPurchaseListener l) {
		l.onInitFinish(17);
	}

	public void pay(Context ctx, int payCode, OnPurchaseListener l) {
		Log.i("Purchase", "pay " + appId + " " + payCode + " paid=" + paid);
		l.onTransactionFinsh(++orders, payCode, paid ? 177 : 161);
	}
}
