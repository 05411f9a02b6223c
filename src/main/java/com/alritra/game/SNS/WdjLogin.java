package com.alritra.game.SNS;

import com.alritra.game.pay.PayCallWrapper;

public class WdjLogin implements SNSLogin {
	@Override
	public void login(){
		// The Wandoujia adapter gets its settings and the login listener on first use.
		PayCallWrapper.getInstance().sdk("wandoujia").login();
	}
	@Override
	public void LoginWithAccessToken(String uid, String token){
		
	}
	
}
