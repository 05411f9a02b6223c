/*
 * Application subclass that keeps itself as a static instance and, on start, sets up crash
 * handling, network change listening and package config; on terminate it unregisters the receiver
 * and tells the logcat reader to stop.
 */
package com.alritra.main;

import android.app.Application;

import com.alritra.appmgr.CPackageConfig;
import com.alritra.game.main.CGetString;
import com.alritra.game.main.GameTypeEnum;
import com.alritra.log.CLog;
import com.alritra.log.CrashHandler;
import com.alritra.ssl.connect.ConnectionChangeReceiver;
import com.alritra.threecard.R;
import com.alritra.threecard.ThreeCardActivity;

public class AppContext extends Application
{
	static AppContext ins;
	public static AppContext getIns()
	{
		// null until onCreate has run.
		return ins;
	}
	public static boolean bPause = false;
	public static ThreeCardActivity getMainActivity()
	{
		return (ThreeCardActivity)ThreeCardActivity.getActivity();
	}

	public GameTypeEnum type;

	@Override
	public void onCreate() 
	{
		super.onCreate();
		// Set before the setup calls below, so getIns is non-null while they run.
		ins = this;
		CrashHandler crash = CrashHandler.getInstance();
		crash.init(this);
		ConnectionChangeReceiver.getIns().RegistNetReceiver();
		CPackageConfig.conf();
		// The returned string is not kept.
		CGetString.Get(R.string.client_mi);
	}

	@Override
	public void onTerminate() 
	{
		super.onTerminate();
		ConnectionChangeReceiver.getIns().UnRegistNetReceiver();
		CLog.getIns().setbExit(true);
	}
}
