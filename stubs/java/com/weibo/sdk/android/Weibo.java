// Stand-in for the Sina Weibo sign-in SDK: authorize answers on the main looper with a numeric uid
// and a token computed from the app key and the package.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Weibo {
	private final String appKey;

	private Weibo(String appKey) {
		this.appKey = appKey;
	}

	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo(appKey);
	}

	public void authorize(Context ctx, final WeiboAuthListener l) {
		String uid = String.valueOf((appKey + "|" + ctx.getPackageName()).hashCode() & 0x7fffffffL);
		final Bundle b = new Bundle();
		b.putString("uid", uid);
		b.putString("access_token", UUID.nameUUIDFromBytes((appKey + "|" + uid).getBytes()).toString());
		b.putString("expires_in", "86400");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onComplete(b);
			}
		});
	}
}
