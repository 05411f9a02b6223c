/*
 * Wraps the AlriTra account SDK for interactive login, saved-credential login and registration.
 * login() calls AlriTra.doLogin and, on code 0, passes the result string on to CCmdMgr. auto()
 * hands stored credentials to the listener owned by CWndBridge. register() parses the registration
 * result, copies the user id, auth code and email into AlriTra's static fields, and then pushes
 * the account to native code through the SNSWrapper singleton. Any nonzero code is only logged.
 */
package com.alritra.game.SNS;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.js2java.CCmdMgr;
import com.alritra.js2java.OnJSCmdCall;
import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.alritra.main.CWndBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class AlritraLogin implements SNSLogin {
	@Override
	public void login(){
		Log.i("alritra:", "alritra: call Alritra.doLogin");
		
		AlriTra.doLogin(AppContext.getMainActivity(), false, new AlriTra.LoginListener(){		
			@Override
			public void onComplete( int code, String message, String result )
			{
				if(code == 0)
				{
					Log.i(">>cmd:", result);
					
					// The result goes over unparsed, with the default command callback.
					CCmdMgr.getins().process( result, OnJSCmdCall.DEFAULT_CALL);
				}
				else
				{
					Log.i(">>>>>>LogInCpltcode:", String.valueOf(code));
					Log.i(">>>>>>LogInCpltmessage:", message);
				}

				
				
			}
		});
	}
	
	public static void auto(String account, String password) {
		// SNSWrapper.autoLogin calls this on the UI thread, passing the md5pass saved in
		// LoginConfig as the password.
		AlriTra.login(AppContext.getMainActivity(), account, password, CWndBridge.getins().getLoginListener());
	}
	
	public static void register()
	{
		Log.i("alritra:", "alritra: call Alritra.doRegister");
		AlriTra.doRegister( AppContext.getMainActivity(), false, new AlriTra.LoginListener(){
			@Override
			public void onComplete(int LoginNO, String LoginMSG, String result)
			{
				if(LoginNO == 0)
				{
					try {
						JSONObject jsonObject = AlriTraUtil.parseJson(result);
						JSONObject jdata = jsonObject.getJSONObject("result");

						String email = "";
						String passwd = "";
						// A loginByDevId result carries no email or password, so both stay empty;
						// any other action must supply userEmail and password, or the catch below
						// is taken.
						if(!jdata.getString("action").equals("loginByDevId"))
						{
							email = jdata.getString("userEmail");
							passwd = jdata.getString("password");
						}
						
						int uid = jdata.getInt("userId");
						String authcode = jdata.getString("authorCode");
						Log.i(">>>>>>uid:", ""+uid);
						AlriTra.AUTHOR_CODE = authcode;
						AlriTra.UID = uid;
						AlriTra.ACCOUNT = email;
						
						Log.i("dizhu", "account: set in doLogin");
						// The nickname goes in empty and head as 1; both calls are native methods.
						SNSWrapper.getInstance().setAccount(uid, authcode, email, passwd, "", 1);
						SNSWrapper.getInstance().switchLogin();
						
						
					} catch (JSONException e) {
						// Every key is read before any AlriTra field is set, so a missing key leaves
						// all state unchanged and makes no native call.
						e.printStackTrace();
					}
					
					
				}
				else
				{
					Log.i(">>>>>>registerCpltcode:", String.valueOf(LoginNO));
					Log.i(">>>>>>registerCpltmessage:", LoginMSG);
				}
				
			}
		});
	}

	@Override
	public void LoginWithAccessToken(String uid, String token){
		
	}
}
