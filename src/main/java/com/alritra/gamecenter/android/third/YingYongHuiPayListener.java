/*
 * Receives the AppChina result for one purchase started by YingYongHuiPayTask and acts on it by
 * result code. On success the order id is saved to the pending-order store before the server
 * callback is sent. If that callback never completes, YingYongHui.processYYHMsg can send it again.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.appchina.mobilepay.listener.OnPurchaseListener;
import com.alritra.gamecenter.android.AlriTra;

class YingYongHuiPayListener extends OnPurchaseListener {
	final YingYongHuiPayTask outer;
	private final String orderId;

	YingYongHuiPayListener(YingYongHuiPayTask outer, String orderId) {
		this.outer = outer;
		this.orderId = orderId;
	}

	@Override
	public void onInitFinish(int arg0) {
	}

	@Override
	public void onQueryFinish(int arg0, int arg1) {
	}

	@Override
	public void onTransactionFinsh(int orderID, int payCode, int resultCode) {
		Log.i("p", ">>yyh: orderID = " + orderID);
		Log.i("p", ">>yyh: payCode = " + payCode);
		// Code 177 stores the order and notifies the server; 161 and every other code report 0 to
		// PURCHASE_LISTENER with "yyh_cancle" or "yyh_failed" and store nothing.
		if (resultCode == 177) {
			Log.i("p", ">>p: pay finish");
			SharedPreferences sp = AlriTra.CONTEXT
					.getSharedPreferences(YingYongHui.fileName,
							Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Key and value are both the order id, so a repeated id overwrites the same entry.
			editor.putString(orderId, orderId);
			editor.commit();
			YingYongHui.yyhMsgCallBack(orderId, 1);
		} else if (resultCode == 161) {
			Log.i("p", ">>yyh: yyh_cancle");
			AlriTra.PURCHASE_LISTENER.onComplete(0, "yyh_cancle");
		} else {
			Log.i("p", ">>yyh: yyh_failed");
			AlriTra.PURCHASE_LISTENER.onComplete(0, "yyh_failed");
		}
	}
}
