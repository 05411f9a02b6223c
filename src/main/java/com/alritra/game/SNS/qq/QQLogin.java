/*
 * Two paths lead to an AlriTra login as "qq:" + openid. login() opens the Tencent login UI, stores
 * the returned credentials, then requests the simple user info; the reply listener records the
 * nickname and calls AlriTra.snsLogin. LoginWithAccessToken skips the UI and loads the saved
 * openid and token into the SDK before calling AlriTra.snsLogin directly. The two paths share
 * state through the static SNSWrapper.LoginConfig fields, which login() writes and
 * LoginWithAccessToken reads.
 */
package com.alritra.game.SNS.qq;

import android.widget.Toast;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.alritra.game.SNS.SNSLogin;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.log.Log;
import com.alritra.main.AppContext;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in through the Tencent SDK, saves openid, token and expiry in SNSWrapper.LoginConfig, then
 * logs in to AlriTra as "qq:" + openid.
 */
public class QQLogin implements SNSLogin {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private Tencent mTencent;

	public QQLogin() {
		Log.i("SNSLogin", "creat qqLogin===1");
		mTencent = Tencent.createInstance(APP_ID, AppContext.getMainActivity());
	}

	@Override
	public void login() {
		// When the SDK session is already valid, login() does nothing: no UI, no saved config and
		// no AlriTra login.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					Log.i("SNSLogin", ">>qq complete, values: "
							+ values.toString());

					try {
						String openid = values.getString("openid");
						String token = values.getString("access_token");
						String expires_in = values.getString("expires_in");
						// Converts seconds from now into epoch milliseconds. For example,
						// expires_in "7776000" gives now + 7,776,000,000 ms.
						Long expires = System.currentTimeMillis()
								+ Long.parseLong(expires_in) * 1000;
						// All three getString calls run before any field is written, so a reply
						// missing a key leaves the previous config untouched. The config is saved
						// before the user-info request is sent.
						SNSWrapper.LoginConfig.mode = SNSLogin.QQ_LOGIN;
						SNSWrapper.LoginConfig.qq_openid = openid;
						SNSWrapper.LoginConfig.qq_token = token;
						SNSWrapper.LoginConfig.qq_expires_in = expires
								.toString();
						SNSWrapper.LoginConfig.save();
						getUserInfo();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			mTencent.login(AppContext.getMainActivity(), "all", listener);
		}
	}

	@Override
	public void LoginWithAccessToken(String uid, String token) {
		// The uid and token arguments are not used. The values saved by login() are used instead;
		// the saved expiry is epoch milliseconds and the SDK takes seconds from now.
		mTencent.setOpenId(SNSWrapper.LoginConfig.qq_openid);
		// For example, a saved expiry 3,600,000 ms ahead gives "3600". An expiry already passed
		// gives a negative count.
		mTencent.setAccessToken(SNSWrapper.LoginConfig.qq_token, String.valueOf(
				(Long.parseLong(SNSWrapper.LoginConfig.qq_expires_in) - System.currentTimeMillis()) / 1000));
		AlriTra.snsLogin(AppContext.getMainActivity(),
				"qq:" + SNSWrapper.LoginConfig.qq_openid,
				AppContext.getMainActivity());
	}

	/**
	 * The request is sent only when ready() passes. Otherwise the toast is the only result, and
	 * this path makes no AlriTra login.
	 */
	public void getUserInfo() {
		if (ready()) {
			Log.i("SNSLogin", ">>getUserInfo error == 0");
			// needReAuth is false, so the ret 100030 branch never calls reAuth for this request.
			mTencent.requestAsync("user/get_simple_userinfo", null, "GET",
					new BaseApiListener("get_simple_userinfo", false), null);
		}
	}

	/**
	 * Needs both a valid session and a non-null openid. On failure it also shows a short toast.
	 */
	private boolean ready() {
		boolean ready = mTencent.isSessionValid() && mTencent.getOpenId() != null;
		if (!ready) {
			Toast.makeText(AppContext.getMainActivity(),
					"login and get openId first, please!", Toast.LENGTH_SHORT)
					.show();
		}
		return ready;
	}

	/**
	 * Handles requestAsync replies. mScope decides what happens: only "get_simple_userinfo" leads
	 * to the AlriTra login, and mScope is also the scope passed to reAuth. Each error callback
	 * only logs, so a failed request ends the login flow with no callback.
	 */
	private class BaseApiListener implements IRequestListener {
		private String mScope = "all";
		private Boolean mNeedReAuth = false;

		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
			mNeedReAuth = needReAuth;
		}

		@Override
		public void onComplete(JSONObject response, Object state) {
			doComplete(response, state);
		}

		protected void doComplete(JSONObject response, Object state) {
			try {
				Log.i("SNSLogin", ">>getUserInfo response:"
						+ response.toString());
				// "ret" is read first. If it is missing, the JSONException skips everything below,
				// including the AlriTra login.
				int ret = response.getInt("ret");

				// A missing nickname is only logged. The AlriTra login still goes ahead with the
				// saved openid, whatever ret is.
				if (mScope.equals("get_simple_userinfo")) {

					String openid = SNSWrapper.LoginConfig.qq_openid;
					try {
						SNSWrapper.LoginConfig.nickname = response
								.getString("nickname");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					AlriTra.snsLogin(AppContext.getMainActivity(), "qq:"
							+ openid, AppContext.getMainActivity());

				}

				// This check runs after the AlriTra login above, so a reply carrying this code
				// still logs in. reAuth is called only when mNeedReAuth is set.
				if (ret == 100030) {
					if (mNeedReAuth) {
						Runnable r = new Runnable() {

							@Override
							public void run() {
								mTencent.reAuth(AppContext.getMainActivity(),
										mScope, new BaseUiListener() {
											@Override
											protected void doComplete(
													JSONObject values) {
												Log.i("SNSLogin",
														">>getUserInfo doComplete == 1"
																+ values.toString());
											}
										});
							}

						};
						// reAuth is posted to the main activity's UI thread instead of running on
						// the thread that delivered the reply.
						AppContext.getMainActivity().runOnUiThread(r);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("logintest", response.toString());
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
			Log.i("SNSLogin", ">>getUserInfo error == 1");
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			Log.i("SNSLogin", ">>getUserInfo error == 1");
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			Log.i("SNSLogin", ">>getUserInfo error == 2");
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
			Log.i("SNSLogin", ">>getUserInfo error == 3");
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
			Log.i("SNSLogin", ">>getUserInfo error == 4");
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			Log.i("SNSLogin", ">>getUserInfo error == 5");
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			Log.i("SNSLogin", ">>getUserInfo error == 6");
		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
			Log.i("SNSLogin", ">>getUserInfo error == 7");
		}
	}

	/**
	 * Adapter for the Tencent UI callbacks; subclasses override doComplete. Errors and
	 * cancellation are ignored, so a failed or cancelled login leaves LoginConfig unchanged and
	 * makes no further call.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}
}
