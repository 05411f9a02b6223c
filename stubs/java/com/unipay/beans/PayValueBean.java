// Stand-in for the China Unicom billing SDK's order.
package com.unipay.beans;

public class PayValueBean {
	private final String payCode, orderId;
	private final int money;

	public PayValueBean(String payCode, String thirdPayCode, String text, int money,
			String orderId) {
		this.payCode = payCode;
		this.money = money;
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		return orderId + " " + payCode + " " + money;
	}
}
