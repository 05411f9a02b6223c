package com.alritra.game.SNS;

import android.content.Intent;

import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.UsersAPI;

public class SinaWbLogin implements SNSLogin {

	public static Oauth2AccessToken accessToken;

	@Override
	public void login(){
		Log.i("Dizhu_" , "SinaWbLogin.login");
		Intent intent = new Intent(AppContext.getMainActivity(), SinaWbLoginActivity.class);
        AppContext.getMainActivity().startActivity(intent);
	}
	@Override
	public void LoginWithAccessToken(String device_id, String uid){
		// uid is used as the token and device_id is parsed as the numeric user id. A non-numeric
		// device_id throws NumberFormatException.
		accessToken = new Oauth2AccessToken(uid, "111111");
		UsersAPI usersAPI = new UsersAPI(accessToken);
        usersAPI.show(Long.parseLong(device_id), new SinaWbUsersAPIListener());
	}
	
}
