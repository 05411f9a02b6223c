/*
 * Handles "login" module commands. LoginOther starts a third-party login through SNSWrapper,
 * chosen by the "type" param. LoginDone stores the account from the page's login result as the
 * auto-login setting and asks CWndBridge to reconnect. No reply is ever sent back to the page.
 */
package com.alritra.js2java;

import android.os.Build;

import com.alritra.game.SNS.SNSLogin;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.alritra.main.CWndBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class CCmdLoginProcessor extends CCmdProcessor {
	static String TAG = "login";
	static String module = "login";
	public static JSONObject juser=null;
	public static JSONObject jargs=null;

	public boolean process(CJSCmd c, OnJSCmdCall call) {
		callFunc = null;
		callBack = null;
		if (c.getModule().equals(module)) {
			Log.d(TAG, "login processor exec and cmd is "
					+ c.getCmd());
			callFunc = c.getCallback();
			CJSCmdParams param = new CJSCmdParams(c.getCmd());
			if (param != null) {
				Log.i(TAG,"login! action = "+param.getAction());
				if (param.getAction().equals("LoginOther")) {
					JSONObject params = param.getParams();
					try {
						String type = params.getString("type");
						// Only two type values are handled, and any other value does nothing. The
						// second is posted to the main activity's UI thread; the first runs on the
						// caller's thread.
						if(type.equals("360")){
							SNSWrapper.getInstance().snsLogin(SNSLogin.QIHOO_LOGIN);
						}else if(type.equals("qq")){
							AppContext.getMainActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									SNSWrapper.getInstance().snsLogin(SNSLogin.QQ_LOGIN);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(param.getAction().equals("LoginDone")){
					JSONObject params = param.getParams();
					try {						
						// A missing userId, authorCode, userEmail, password or isCreate key throws
						// JSONException, so nothing is saved and no reconnect is requested.
						JSONObject jresult=params.getJSONObject("user").getJSONObject("result");
						int userid=jresult.getInt("userId");
						String author=jresult.getString("authorCode");
						String account=jresult.getString("userEmail");
						
						String password=jresult.getString("password");
						String nickname = "";
						if(jresult.getInt("isCreate")==1){
							nickname = Build.MODEL;								
						}
						// The config fields are set, then saved, and only then is the reconnect
						// requested.
						SNSWrapper.LoginConfig.mode=SNSLogin.AUTO_LOGIN;
						SNSWrapper.LoginConfig.account=account;
						SNSWrapper.LoginConfig.md5pass=password;
						SNSWrapper.LoginConfig.save();
						CWndBridge.getins().Reconnect();
													
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} 
			return true;
		} else{
			return false;
		}
	}
}
