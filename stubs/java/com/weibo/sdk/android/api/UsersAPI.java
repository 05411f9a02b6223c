// Stand-in for the Sina Weibo users API: show answers on the main looper with the user's id and a
// screen name made from it.
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI {
	public UsersAPI(Oauth2AccessToken token) {
	}

	public void show(final long uid, final RequestListener l) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onComplete("{\"id\":\"" + uid + "\",\"screen_name\":\"wb" + uid
						+ "\",\"avatar_large\":\"\",\"gender\":\"m\"}");
			}
		});
	}
}
