/*
 * Contract each channel adapter implements: init with the Activity and a config map keyed by
 * section name, pay with a server response, login, and flags telling callers which features the
 * channel supports.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;

import java.util.HashMap;

public interface ThirdSDK {
	public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener loginListener);

	public void pay(AlriTraResponse response);

	public void login();

	public String getName();

	public boolean isLogin();

	public boolean isPay();

	public boolean isSwitchAccount();
}
