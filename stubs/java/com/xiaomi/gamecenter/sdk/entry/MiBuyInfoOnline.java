// Stand-in for the Xiaomi game SDK's online order.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfoOnline {
	private String cpOrderId, cpUserInfo;
	private int miBi;

	public void setCpOrderId(String id) {
		cpOrderId = id;
	}

	public void setCpUserInfo(String info) {
		cpUserInfo = info;
	}

	public void setMiBi(int n) {
		miBi = n;
	}

	@Override
	public String toString() {
		return cpOrderId + " " + miBi + " " + cpUserInfo;
	}
}
