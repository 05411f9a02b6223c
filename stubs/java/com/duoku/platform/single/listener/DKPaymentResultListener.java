// Stand-in for the DuoKu billing SDK's payment callback.
package com.duoku.platform.single.listener;

public interface DKPaymentResultListener {
	void onPaymentSuccess(String orderId, String itemId);

	void onPaymentFailed(String orderId, String itemId, int errorCode, String errorMsg);

	void onPaymentCanceled(String itemId);

	void onPaymentException(String orderId, String itemId, int errorCode, String errorMsg);
}
