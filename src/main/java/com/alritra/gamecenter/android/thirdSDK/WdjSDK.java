/*
 * Adapts the Wdj integration to ThirdSDK under the name "wandoujia". init wraps the caller's login
 * listener in a wdjLoginListener and starts Wdj with the app id, secret key and app name from the
 * "wannew" section of the config map. login and pay then call Wdj statically.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.Wdj;

import java.util.HashMap;

public class WdjSDK implements ThirdSDK {
	public static int isLogin = 0;
	/**
	 * Static, so the Activity from the latest init is shared by every WdjSDK instance.
	 */
	public static Activity _act = null;

	private String sdkName = "wandoujia";
	private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();
	private wdjLoginListener _listen = null;

	@Override
	public void login() {
		Wdj.wdjLogin();
	}

	@Override
	public String getName() {
		return sdkName;
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public boolean isPay() {
		return true;
	}

	@Override
	public boolean isSwitchAccount() {
		return true;
	}

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> map,
			AlriTra.LoginListener listen) {
		// Created before Wdj.init, which receives this wrapper rather than the caller's listener.
		_listen = new wdjLoginListener(listen);

		_act = act;
		_map = map;
		HashMap<String, String> wdjMap = _map.get("wannew");
		Wdj.init(_act, wdjMap.get("wannew_appID"),
				wdjMap.get("wannew_secretKey"), wdjMap.get("wannew_appName"),
				_listen);
	}

	@Override
	public void pay(AlriTraResponse response) {
		Wdj.thirdSDKPay(response);
	}
}
