/*
 * AlriTra login callback that only logs the result code; the message and account are ignored.
 */
package com.alritra.game.SNS;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.log.Log;

class LoginListener implements AlriTra.LoginListener {
	@Override
	public void onComplete(int LoginNO,
			String LoginMSG, String account){
		Log.i("snsLogin", "LoginNO = " + LoginNO);
	}
}
