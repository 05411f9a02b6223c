/*
 * Adapts the Qihoo integration to ThirdSDK as a channel named "360.msg" that reports support for
 * login, account switching and payment. init keeps the Activity, which login later passes to
 * Qihoo.login.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.Qihoo;

import java.util.HashMap;

public class QihooSDK implements ThirdSDK {
    private Activity _act = null;
    private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();

    @Override
    public void login() {
        // Passes _act, which is null until init has run.
        Qihoo.login(_act);
    }

    @Override
    public String getName() {
        return "360.msg";
    }

    @Override
    public boolean isLogin() {
        return true;
    }

    @Override
    public boolean isSwitchAccount() {
        return true;
    }

    @Override
    public boolean isPay() {
        return true;
    }

    @Override
    public void init(Activity act, HashMap<String, HashMap<String, String>> map, AlriTra.LoginListener listen) {
        _act = act;
        Qihoo.init(_act);
    }

    @Override
    public void pay(AlriTraResponse response) {
        Qihoo.thirdSDKPay(response);
    }

}
