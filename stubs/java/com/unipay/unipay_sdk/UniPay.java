// Stand-in for the China Unicom billing SDK: pay answers 2 "not paid".
package com.unipay.unipay_sdk;

import android.app.Activity;
import android.util.Log;

import com.unipay.beans.GameBaseBean;
import com.unipay.beans.PayValueBean;

public class UniPay {
	private static final UniPay instance = new UniPay();
	private GameBaseBean game;

	public interface UniPayCallBack {
		void PayResult(int result, String msg);
	}

	public static UniPay getInstance() {
		return instance;
	}

	public void init(Activity act, GameBaseBean game) {
		this.game = game;
	}

	/**
	 * Unlike the real SDK, no payment screen is shown.
	 */
	public void pay(Activity act, PayValueBean order, UniPayCallBack cb) {
		Log.i("UniPay", "pay " + game + " " + order + " paid=false");
		cb.PayResult(2, "not paid");
	}
}
