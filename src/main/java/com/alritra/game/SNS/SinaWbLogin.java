/*
 * Weibo login provider. login() opens SinaWbLoginActivity for authorization, while
 * LoginWithAccessToken reuses a uid and token to request the user's profile directly. Both paths
 * share the static accessToken and hand the profile to SinaWbUsersAPIListener.
 */
package com.alritra.game.SNS;

import android.content.Intent;

import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.UsersAPI;

public class SinaWbLogin implements SNSLogin {

	/**
	 * Set both here and by SinaWbLoginActivity; the latest writer wins.
	 */
	public static Oauth2AccessToken accessToken;

	@Override
	public void login(){
		Log.i("Dizhu_" , "SinaWbLogin.login");
		Intent intent = new Intent(AppContext.getMainActivity(), SinaWbLoginActivity.class);
        AppContext.getMainActivity().startActivity(intent);
	}
	@Override
	public void LoginWithAccessToken(String uid, String token){
		// uid is parsed as the numeric user id. A non-numeric uid throws NumberFormatException.
		accessToken = new Oauth2AccessToken(token, "111111");
		UsersAPI usersAPI = new UsersAPI(accessToken);
        usersAPI.show(Long.parseLong(uid), new SinaWbUsersAPIListener());
	}
	
}
