/*
 * Checks for, starts and downloads other apps through the package manager and the system activity
 * starter, always using the context from AppContext.getIns().
 */
package com.alritra.appmgr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alritra.log.Log;
import com.alritra.main.AppContext;

/**
 * Installed-app check, app launch and app download for the pages and the update dialog.
 */
public class CAppMgr {
	static String TAG = "CAppMgr";

	/**
	 * Installed means getPackageInfo finds the package; the NameNotFoundException it throws is the
	 * only not-installed signal.
	 */
	public boolean IsInstall(String pkg) {
		try {
			AppContext.getIns().getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void OpenApp(String pkg) {
		Context ctx = AppContext.getIns();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
		// A null launch intent means the package is missing or has no launcher activity, and then
		// only a log line results.
		if (intent == null) {
			Log.e(TAG, "no launcher for " + pkg);
			return;
		}
		// Needed because the context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public void DownApp(String url) {
		Log.d(TAG, "download " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getIns().startActivity(intent);
	}
}
