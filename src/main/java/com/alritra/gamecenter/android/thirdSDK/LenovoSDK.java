/*
 * Adapts the Lenovo integration to ThirdSDK as a pay-only channel named "lenovo". init reads
 * lenovo_appID and lenovo_appKey from the "lenovo" section of the config map and starts Lenovo.
 * pay forwards server responses to Lenovo.thirdSDKPay, so init must come first.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.Lenovo;

import java.util.HashMap;

public class LenovoSDK implements ThirdSDK {
    private Activity _act = null;
    private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();
    private String sdkName = "lenovo";

    @Override
    public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener loginListener) {
        _map = map;
        // A missing "lenovo" section throws NullPointerException on the next line.
        HashMap<String, String> lenovoMap = _map.get("lenovo");
        Lenovo.init(act, 0, lenovoMap.get("lenovo_appID"), lenovoMap.get("lenovo_appKey"));
    }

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
    public void pay(AlriTraResponse response) {
        Lenovo.thirdSDKPay(response);
    }

}
