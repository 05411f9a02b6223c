/*
 * Unlike the adapters beside it, init ignores the Activity, the config map and the listener, and
 * starts DuoKu through the PayCallWrapper singleton. login is a no-op, and only isPay reports
 * true.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.game.pay.PayCallWrapper;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.DuoKu;

import java.util.HashMap;

/**
 * Pay-only adapter named "duoku.msg". init starts DuoKu with the pay listeners, and payment goes
 * to DuoKu.thirdSDKPay.
 */
public class DuokuSDK implements ThirdSDK {

    private String sdkName = "duoku.msg";

    @Override
    public void login() {
    }

    @Override
    public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener loginListener) {
        PayCallWrapper.getInstance().initDuoKuPay();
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
        DuoKu.thirdSDKPay(response);
    }

}
