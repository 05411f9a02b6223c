/*
 * Callbacks that switch to the main activity's UI thread. getUserInfo builds a JSON object from
 * static AlriTra account fields and logs it with the authcode entry removed. getUrlFeedback only
 * logs its own name.
 */
package com.alritra.game.pop;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.log.Log;
import com.alritra.main.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionImpl {
    public UserActionImpl() {
    }

    // 获得用户信息，json不需要解析
    public void getUserInfo(final String json) {
        // The json argument is ignored; the logged object comes only from the AlriTra static fields.
        Log.i("feedback", "getUserInfo");
        // When called off the UI thread, the runnable is queued and the log appears later; on the
        // UI thread it runs at once.
        AppContext.getMainActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 此处构建存放的appId+ClientId+权限码+用户帐号+uid
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("appId", AlriTra.APP_ID);

                    jsonObject.put("clientId", AlriTra.CLIENT_ID);

                    jsonObject.put("authcode", AlriTra.AUTHOR_CODE);

                    jsonObject.put("account", AlriTra.ACCOUNT);

                    jsonObject.put("uid", AlriTra.UID);

                } catch (JSONException e) {
                    // A failed put only prints the trace, so fields put before it stay in the
                    // object and are still logged.
                    e.printStackTrace();
                }
                // 日志中不输出权限码
                jsonObject.remove("authcode");
                // Holds appId, clientId, account and uid, but only those whose put succeeded with
                // a non-null value, since org.json drops a key put with null.
                String str = jsonObject.toString();
                Log.i("feedback", str);

            }
        });
    }

    // url反馈回调，不解析json字符串
    public void getUrlFeedback(final String json) {
        // The json argument is never read; the runnable writes only a log line.
        AppContext.getMainActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.i("feedback", "getUrlFeedback");

            }
        });
    }

}
