package com.alritra.gamecenter.android.third;

/**
 * Starts the AppChina purchase of one product code; the result goes to a YingYongHuiPayListener
 * holding the order id. Run on the UI thread after YingYongHui.init.
 */
class YingYongHuiPayTask implements Runnable {
	private final int prodCode;
	private final String orderId;

	YingYongHuiPayTask(int prodCode, String orderId) {
		this.prodCode = prodCode;
		this.orderId = orderId;
	}

	@Override
	public void run() {
		YingYongHui.yyhPur.pay(YingYongHui._act, prodCode, new YingYongHuiPayListener(this, orderId));
	}
}
