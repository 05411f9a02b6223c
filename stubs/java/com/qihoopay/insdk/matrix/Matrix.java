// Stand-in for the Qihoo 360 SDK's Matrix: app details taken from the context given to init.
package com.qihoopay.insdk.matrix;

import android.content.Context;

public class Matrix {
	private static Context ctx;

	public static void init(Context c) {
		ctx = c;
	}

	public static void onDestroy() {
	}

	public static String getAppVersionName() {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppkey() {
		return ctx.getPackageName();
	}

	public static String getChannel() {
		return "default";
	}
}
