// Stand-in for the Qihoo 360 SDK's login activity: answers at once with an authorization code
// computed from the app key, device id and channel it was given.
package com.qihoopay.insdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class ContainerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String code = UUID.nameUUIDFromBytes((in.getStringExtra("app_key") + "|"
				+ in.getStringExtra("app_imei") + "|" + in.getStringExtra("app_channel")).getBytes())
				.toString().replace("-", "");
		setResult(RESULT_OK, new Intent().putExtra("login_result_back", "{\"code\":\"" + code + "\"}"));
		finish();
	}
}
