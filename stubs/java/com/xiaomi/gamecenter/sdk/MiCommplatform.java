// Stand-in for the Xiaomi game SDK: miLogin answers loginCode (0; only tests set others) on the
// main looper with a uid computed from the app id, key and package; miUniPayOnline answers -12
// (cancelled).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.UUID;

public class MiCommplatform {
	public static int loginCode = 0;
	private static MiCommplatform instance;
	private final Context ctx;
	private final MiAppInfo info;

	private MiCommplatform(Context ctx, MiAppInfo info) {
		this.ctx = ctx;
		this.info = info;
	}

	public static void Init(Context ctx, MiAppInfo info) {
		instance = new MiCommplatform(ctx, info);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity act, final OnLoginProcessListener l) {
		String key = info.getAppId() + "|" + info.getAppKey() + "|" + ctx.getPackageName();
		final MiAccountInfo a = new MiAccountInfo(key.hashCode() & 0x7fffffffL,
				UUID.nameUUIDFromBytes(key.getBytes()).toString());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.finishLoginProcess(loginCode, a);
			}
		});
	}

	public void miUniPayOnline(Activity act, MiBuyInfoOnline order, OnPayProcessListener l) {
		Log.i("MiCommplatform", "pay " + order + " paid=false");
		l.finishPayProcess(-12);
	}
}
