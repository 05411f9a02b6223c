/*
 * Adapts the ChinaMobile integration to ThirdSDK as a pay-only channel. init gathers the app id,
 * app key and seven pay codes from the "chinaMobile" section of the config map and starts
 * ChinaMobile with them. pay forwards server responses to ChinaMobile.thirdSDKPay.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.ChinaMobile;

import java.util.HashMap;

public class ChinaMobileSDK implements ThirdSDK {
    private Activity _act = null;
    private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();
    private String sdkName = "";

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
        _act = act;
        _map = map;
        // A missing "chinaMobile" section makes the first get below throw NullPointerException.
        HashMap<String, String> chinaMobileMap = _map.get("chinaMobile");

        // The array has exactly seven slots, filled in order from keys chinaMobile_payCode_1 to
        // chinaMobile_payCode_7, so index 0 holds code 1; a missing key leaves null in its slot.
        String[] payCode = new String[7];
        payCode[0] = chinaMobileMap.get("chinaMobile_payCode_1");
        payCode[1] = chinaMobileMap.get("chinaMobile_payCode_2");
        payCode[2] = chinaMobileMap.get("chinaMobile_payCode_3");
        payCode[3] = chinaMobileMap.get("chinaMobile_payCode_4");
        payCode[4] = chinaMobileMap.get("chinaMobile_payCode_5");
        payCode[5] = chinaMobileMap.get("chinaMobile_payCode_6");
        payCode[6] = chinaMobileMap.get("chinaMobile_payCode_7");

        ChinaMobile.init(_act, chinaMobileMap.get("chinaMobile_appID"), chinaMobileMap.get("chinaMobile_appKey"), payCode);
    }

    @Override
    public void pay(AlriTraResponse response) {
        ChinaMobile.thirdSDKPay(response);
    }

}
