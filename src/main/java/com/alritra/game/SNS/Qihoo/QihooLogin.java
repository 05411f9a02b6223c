/*
 * Starts the Qihoo SDK's ContainerActivity from the main activity to log in. It passes the app
 * version, device IMEI, app key, channel and a "code" response type as intent extras.
 * LoginWithAccessToken does nothing.
 */
package com.alritra.game.SNS.Qihoo;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.alritra.game.SNS.SNSLogin;
import com.alritra.log.Log;
import com.alritra.main.AppContext;

public class QihooLogin implements SNSLogin {
	private static String TAG = QihooLogin.class.getSimpleName();

	String mToken;

	@Override
	public void login() {
		Log.d(TAG, TAG);
		Intent intent = new Intent(AppContext.getMainActivity(),
				ContainerActivity.class);
		intent.putExtra("screen_orientation",
				true);
		intent.putExtra("login_bg_transparent",
				false);
		intent.putExtra("function_code",
				1);
		intent.putExtra("app_version",
				Matrix.getAppVersionName());
		// getDeviceId needs the READ_PHONE_STATE permission. The TelephonyManager comes from the
		// main activity.
		intent.putExtra("app_imei",
				((TelephonyManager) AppContext.getMainActivity().getSystemService(
						Context.TELEPHONY_SERVICE)).getDeviceId());
		intent.putExtra("app_key",
				Matrix.getAppkey());
		intent.putExtra("app_channel",
				Matrix.getChannel());
		intent.putExtra("response_type",
				"code");
		// The result is delivered to the main activity's onActivityResult with request code 101.
		AppContext.getMainActivity().startActivityForResult(intent,
				101);
	}

	@Override
	public void LoginWithAccessToken(String uid, String token) {
		
	}
}
