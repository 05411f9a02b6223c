/*
 * Starts a guest login through AlriTra with the application context, reporting to CWndBridge's
 * shared login listener.
 */
package com.alritra.game.SNS;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.main.AppContext;
import com.alritra.main.CWndBridge;

public class GuestLogin implements SNSLogin {
	@Override
	public void login(){
		AlriTra.guestLogin(AppContext.getIns(), CWndBridge.getins().getLoginListener() );
	}
	@Override
	public void LoginWithAccessToken(String uid, String token){
		
	}
}
