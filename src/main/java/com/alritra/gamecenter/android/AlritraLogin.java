package com.alritra.gamecenter.android;

import android.util.Log;

import com.alritra.js2java.CCmdMgr;
import com.alritra.js2java.OnJSCmdCall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers over AlriTra login and registration; results come back asynchronously through
 * AlriTra.LoginListener.
 */
public class AlritraLogin {
	public static void login() {
		Log.i("alritra:", "alritra: call Alritra.doLogin");
		AlriTra.doLogin(AlriTra.CONTEXT, false, new AlriTra.LoginListener() {
			@Override
			public void onComplete(int code, String message,
					String data) {
				// Only code 0 counts as success. Any other code is only logged, and the caller
				// gets no callback.
				if (code == 0) {
					// 成功回调
					Log.i(">>cmd:", data);
					// On success the whole data string goes to CCmdMgr as a command, using the
					// default call.
					CCmdMgr.getins().process(data,
							OnJSCmdCall.DEFAULT_CALL);
				} else {
					// 失败回调
					Log.i(">>>>>>LogInCpltcode:", String.valueOf(code));
					Log.i(">>>>>>LogInCpltmessage:", message);
				}
			}
		});

	}

	/**
	 * 自动登陆
	 * 
	 * @param account
	 * @param password
	 * @param lis
	 */
	public static void auto(String account, String password, AlriTra.LoginListener lis) {
		AlriTra.login(AlriTra.CONTEXT, account, password, lis);
	}

	/**
	 * 此方法做为示例，每个游戏自己可以封装
	 */
	public static void register(final registerListener regListener) {

		Log.i("alritra:", "alritra: call Alritra.doRegister");
		AlriTra.doRegister(AlriTra.CONTEXT, false, new AlriTra.LoginListener() {
			@Override
			public void onComplete(int code, String message,
					String cmd) {
				if (code == 0) {

					// 以下为解析到的数据，游戏自己分管理
					JSONObject resultObj;

					String account = "";
					String md5Pass = "";
					try {
						resultObj = AlriTraUtil.parseJson(cmd).getJSONObject("result");
						// For the "loginByDevId" action no email or password is read, so account
						// and md5Pass stay empty strings.
						if (!resultObj.getString("action").equals(
								"loginByDevId")) {
							account = resultObj
									.getString("userEmail");
							md5Pass = resultObj.getString("password");
						}

						int uid = resultObj.getInt("userId");
						String authcode = resultObj
								.getString("authorCode");
						Log.i(">>>>>>uid:", "" + uid);

						// The AlriTra globals are set before regListener runs, so the listener can
						// already read them.
						AlriTra.AUTHOR_CODE = authcode;
						AlriTra.UID = uid;
						AlriTra.ACCOUNT = account;
						Log.i("dizhu","account: set in doLogin");
						regListener.onComplete(uid, authcode, account, md5Pass);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {

					// 失败回调

					Log.i(">>>>>>registerCpltcode:", "" + code);
					Log.i(">>>>>>registerCpltmessage:", message);

				}
			}
		});

	}

	public interface registerListener {
		public void onComplete(int uid, String authcode, String account,
				String md5Pass);
	}
}
