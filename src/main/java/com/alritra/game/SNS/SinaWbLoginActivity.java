/*
 * Hosts the Weibo OAuth authorization dialog for SinaWbLogin.login(). Authorization starts as soon
 * as the activity is created, and AuthDialogListener handles the outcome. On success it builds the
 * access token, requests the profile if the session is valid, saves the type, uid and token
 * through UserInfoToFile, and closes. The error, cancel and exception paths each show a toast and
 * close without saving.
 */
package com.alritra.game.SNS;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;

public class SinaWbLoginActivity extends Activity {
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	
	private static final String REDIRECT_URL = "http://www.sina.com";

	private Weibo mWeibo;
	private String mUid;
	private String mToken;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		mWeibo.authorize(this, new AuthDialogListener());
    }
	
	class AuthDialogListener implements WeiboAuthListener {
		
		@Override
		public void onComplete(Bundle values) {
			// A null or non-numeric uid throws NumberFormatException at parseLong below, but only
			// when the session is valid.
			mUid = values.getString("uid");
			mToken = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            SinaWbLogin.accessToken = new Oauth2AccessToken(mToken, expires_in);
            // An invalid session skips the profile request, so no loginFromSNS call follows, yet
            // the uid and token below are still saved.
            if(SinaWbLogin.accessToken.isSessionValid())
            {
            	UsersAPI usersAPI = new UsersAPI(SinaWbLogin.accessToken);
                usersAPI.show(Long.parseLong(mUid), new SinaWbUsersAPIListener());
                Toast.makeText(SinaWbLoginActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
            }

            UserInfoToFile userInfoToFile = new UserInfoToFile();
            userInfoToFile.saveToFile("sina", mUid, mToken);
            
            finish();
		}

		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(getApplicationContext(), "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
			finish();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
		}
		
	}
	
	
}
