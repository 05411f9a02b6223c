/*
 * Turns a Xiaomi login result into an AlriTra SNS login; only code 200 proceeds, and other codes
 * are just logged.
 */
package com.alritra.game.SNS;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.third.Xiaomi;
import com.alritra.log.Log;
import com.alritra.main.AppContext;

class MiLoginListener implements Xiaomi.MiLoginListener {//xiaomi的监听器
	@Override
	public void onComplete(int LoginNO,
			String LoginMSG, String uID){
		Log.i("XiaomiLogin", "LoginNO = " + LoginNO);
		if(LoginNO==200)
		{
			// The uid gets a prefix, so uID "12345" becomes snsId "mi:12345".
			String snsId = "mi:"+uID;
			Log.i("XiaomiLogin", "LoginNO = " + LoginNO);
			AlriTra.snsLogin( AppContext.getMainActivity(), snsId, AppContext.getMainActivity());
		}
	}
	}
