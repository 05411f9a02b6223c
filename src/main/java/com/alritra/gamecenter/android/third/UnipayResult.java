/*
 * Shows UniPay's payment result message as a toast on the UI thread of the activity stored by
 * ChinaUnicom.init; result 9 gets a prefixed message.
 */
package com.alritra.gamecenter.android.third;

import android.widget.Toast;

import com.unipay.unipay_sdk.UniPay;

/**
 * 此类为unipay的回调类
 */
class UnipayResult implements UniPay.UniPayCallBack {

	// 支付的回调函数，msg为回调信息
	@Override
	public void PayResult(final int result, final String msg) {
		ChinaUnicom._act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (result == 9) {
					Toast.makeText(ChinaUnicom._act, "单机游戏" + msg, 1000).show();
				} else {
					Toast.makeText(ChinaUnicom._act, msg, 1000).show();
				}
			}

		});
	}

}
