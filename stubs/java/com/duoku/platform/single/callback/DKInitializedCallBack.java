// Stand-in for the DuoKu billing SDK's init callback.
package com.duoku.platform.single.callback;

import java.util.ArrayList;

public interface DKInitializedCallBack {
	void onOrderPaymentSuccess(String orderId, String itemId, String price);

	void onNonConsumerListReceived(ArrayList<String> itemIds);
}
