/*
 * Adapts the Aipay integration to the ThirdSDK interface as a pay-only channel named "aibei":
 * login does nothing, and isLogin and isSwitchAccount report false. init reads the "aipay" section
 * of the config map and starts Aipay. pay passes server responses to Aipay.thirdSDKPay, so init
 * must run first.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.Aipay;

import java.util.HashMap;

public class AipaySDK implements ThirdSDK {
    private Activity _act = null;
    private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();
    private String sdkName = "aibei";

    @Override
    public void login() {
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
        return false;
    }

    @Override
    public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener loginListener) {
        _act = act;
        _map = map;
        // Throws NullPointerException on the next line if the map has no "aipay" section; missing
        // keys inside the section pass null to Aipay.init.
        HashMap<String, String> aipayMap = _map.get("aipay");
        Aipay.init(_act, 0, aipayMap.get("aipay_appID"), aipayMap.get("aipay_appKey"));
    }

    @Override
    public void pay(AlriTraResponse response) {
        Aipay.thirdSDKPay(response);
    }
}
