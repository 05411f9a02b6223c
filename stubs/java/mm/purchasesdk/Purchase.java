// Stand-in for the China Mobile billing SDK: order answers NOT_PAID.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
	private static final int INIT_OK = 100, NOT_PAID = 401;
	private static final Purchase instance = new Purchase();
	private String appId;

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		return "not paid (" + code + ")";
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context ctx, OnPurchaseListener l) {
		l.onInitFinish(INIT_OK);
	}

	/**
	 * No billing dialog is shown here, unlike the real SDK, which asks the user first.
	 */
	public void order(Context ctx, String payCode, OnPurchaseListener l) {
		Log.i("Purchase", "order " + appId + " " + payCode + " paid=false");
		l.onBillingFinish(NOT_PAID, new HashMap<String, String>());
	}
}
