/*
 * Adapts the Xiaomi integration to ThirdSDK under the name "xiaomi.common", with login, account
 * switching and payment. init reads the app id and key from the "xiaomi" section and calls
 * Xiaomi.init. login and pay delegate to the static Xiaomi methods, which need that init first.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.Xiaomi;

import java.util.HashMap;

public class XiaomiSDK implements ThirdSDK {
    private Activity _act = null;
    private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();
    private String sdkName = "xiaomi.common";

    @Override
    public String getName() {
        return sdkName;
    }

    @Override
    public void login() {
        // The listener passed here discards the login result, so the outcome reaches no caller
        // through this path.
        Xiaomi.login(new XiaomiLoginListener());
    }

    @Override
    public boolean isLogin() {
        return true;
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
    public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener loginListener) {
        _act = act;
        _map = map;
        HashMap<String, String> xiaomiMap = _map.get("xiaomi");
        // The keys read are aipay_appID and aipay_appKey, taken from the "xiaomi" section, so the
        // config must use those names there.
        Xiaomi.init(act, xiaomiMap.get("aipay_appID"), xiaomiMap.get("aipay_appKey"));
    }

    @Override
    public void pay(AlriTraResponse response) {
        Xiaomi.thirdSDKPay(response);
    }

}
