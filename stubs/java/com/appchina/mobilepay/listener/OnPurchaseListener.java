// Stand-in for the AppChina billing SDK's callback.
package com.appchina.mobilepay.listener;

public abstract class OnPurchaseListener {
	public abstract void onInitFinish(int code);

	public abstract void onQueryFinish(int code, int result);

	public abstract void onTransactionFinsh(int orderId, int payCode, int resultCode);
}
