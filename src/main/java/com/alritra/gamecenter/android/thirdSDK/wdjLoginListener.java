package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamecenter.android.AlriTra;

/**
 * Wraps the listener given to WdjSDK.init: records the login state in WdjSDK.isLogin (1 after a
 * code 0) and hands the result on.
 */
class wdjLoginListener implements AlriTra.LoginListener {
	private final AlriTra.LoginListener _listen;

	wdjLoginListener(AlriTra.LoginListener listen) {
		_listen = listen;
	}

	@Override
	public void onComplete(int code, String message, String result) {
		WdjSDK.isLogin = code == 0 ? 1 : 0;
		_listen.onComplete(code, message, result);
	}
}
