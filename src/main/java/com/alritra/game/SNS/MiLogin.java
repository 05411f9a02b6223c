/*
 * Starts Xiaomi login with a new MiLoginListener, which finishes the flow through
 * AlriTra.snsLogin.
 */
package com.alritra.game.SNS;

import com.alritra.gamecenter.android.third.Xiaomi;

public class MiLogin implements SNSLogin {
	@Override
	public void login(){
		MiLoginListener login_listener = new MiLoginListener();
		Xiaomi.login(login_listener);
	}
	@Override
	public void LoginWithAccessToken(String uid, String token){
		
	}
	
}
