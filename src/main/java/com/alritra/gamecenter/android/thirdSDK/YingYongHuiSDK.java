/*
 * Adapts YingYongHui to ThirdSDK as a pay-only channel named "yingyonghui.msg". init passes fixed
 * app and channel ids to YingYongHui.init, which also resends stored orders. pay forwards server
 * responses to YingYongHui.pay.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.third.YingYongHui;

import java.util.HashMap;

public class YingYongHuiSDK implements ThirdSDK {
    private Activity _act = null;
    private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();
    private String sdkName = "yingyonghui.msg";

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
        // Both ids are literal values here rather than entries read from the config map, which is
        // stored but not consulted.
        YingYongHui.init(_act, "YOUR_APP_ID", "820");
    }

    @Override
    public void pay(AlriTraResponse response) {
        YingYongHui.pay(response);
    }

}
