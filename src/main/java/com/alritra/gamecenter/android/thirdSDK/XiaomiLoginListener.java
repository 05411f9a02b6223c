/*
 * Login callback used by XiaomiSDK.login whose onComplete ignores every result.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamecenter.android.third.Xiaomi;

class XiaomiLoginListener implements Xiaomi.MiLoginListener {
	@Override
	public void onComplete(int errNo, String response, String uID) {
	}
}
