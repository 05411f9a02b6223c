/*
 * Adapts ChinaUnicom to ThirdSDK as a pay-only channel named "chinaUnicom". init hands the whole
 * "chinaUnicom" section of the config map to ChinaUnicom.init, and pay forwards server responses
 * to ChinaUnicom.thirdSDKPay.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.ChinaUnicom;

import java.util.HashMap;

public class ChinaUnicomSDK implements ThirdSDK {
    private String sdkName = "chinaUnicom";
    /**
     * Replaced in init by the "chinaUnicom" section, and that same map object is what
     * ChinaUnicom.init receives.
     */
    private HashMap<String, String> _map = new HashMap<String, String>();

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
    public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listen) {
        HashMap<String, String> chinaUnicomMap = map.get("chinaUnicom");
        // If the section is absent this stores null and passes null on to ChinaUnicom.init.
        _map = chinaUnicomMap;
        ChinaUnicom.init(act, _map);
    }

    @Override
    public void pay(AlriTraResponse response) {
        ChinaUnicom.thirdSDKPay(response);
    }
}
