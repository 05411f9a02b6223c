/*
 * Builds a crash report from device and app details, the thread name and the stack trace, logs it,
 * saves it through CLogSave and passes the exception on to whatever default handler was set before
 * init.
 */
package com.alritra.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes a crash report (device info and stack trace) through CLogSave, then passes the exception
 * on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	static String TAG = "CrashHandler";
	static CrashHandler ins;
	/**
	 * Handler that was the default when init first ran; null when there was none.
	 */
	Thread.UncaughtExceptionHandler mDefault;
	Context mContext;

	public static CrashHandler getInstance() {
		if (ins == null) {
			ins = new CrashHandler();
		}
		return ins;
	}

	public void init(Context context) {
		mContext = context;
		// A second init only updates the context, so the handler never records itself as its own
		// predecessor and never calls itself again.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			return;
		}
		mDefault = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// Only the first successful install starts this worker thread.
		new Thread(CLog.getIns()).start();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringBuffer sb = new StringBuffer();
		sb.append("MODEL=").append(Build.MODEL).append('\n');
		sb.append("MANUFACTURER=").append(Build.MANUFACTURER).append('\n');
		sb.append("SDK_INT=").append(Build.VERSION.SDK_INT).append('\n');
		sb.append("RELEASE=").append(Build.VERSION.RELEASE).append('\n');
		// If the package lookup fails, the report is still written without its VERSION line.
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			sb.append("VERSION=").append(pi.versionName).append('/').append(pi.versionCode).append('\n');
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append("THREAD=").append(thread.getName()).append('\n');
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		sb.append(sw.toString());
		Log.e(TAG, sb.toString());
		new CLogSave().Save(CLogSave.DumpLog, sb);
		// Delegating after saving means the earlier handler still sees every crash.
		if (mDefault != null) {
			mDefault.uncaughtException(thread, ex);
		}
	}
}
