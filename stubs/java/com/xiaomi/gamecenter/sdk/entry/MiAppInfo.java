// Stand-in for the Xiaomi game SDK's app settings.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
	private int appId;
	private String appKey;
	private MiGameType type;
	private PayMode payMode;
	private ScreenOrientation orientation;

	public void setAppId(int id) {
		appId = id;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppKey(String key) {
		appKey = key;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppType(MiGameType t) {
		type = t;
	}

	public void setPayMode(PayMode m) {
		payMode = m;
	}

	public void setOrientation(ScreenOrientation o) {
		orientation = o;
	}
}
