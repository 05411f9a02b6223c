// Stand-in for the China Mobile game billing SDK: doBilling answers onBillingFail, or
// onBillingSuccess when paid is set (tests only).
package cn.cmgame.billing.api;

import android.content.Context;
import android.util.Log;

public class GameInterface {
	public static boolean paid = false;

	public interface BillingCallback {
		void onUserOperCancel(String cpCode);

		void onBillingSuccess(String cpCode);

		void onBillingFail(String cpCode);
	}

	public static void doBilling(Context ctx, boolean music, boolean repeated, String cpCode,
			BillingCallback cb) {
		Log.i("GameInterface", "billing " + cpCode + " paid=" + paid);
		if (paid)
			cb.onBillingSuccess(cpCode);
		else
			cb.onBillingFail(cpCode);
	}
}
