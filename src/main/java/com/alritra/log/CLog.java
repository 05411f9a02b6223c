/*
 * Runnable that reads logcat output for this process and sends it as an error report to the Umeng
 * analytics agent and to the app log, looping until told to stop.
 */
package com.alritra.log;

import com.alritra.main.AppContext;
import com.alritra.recorder.CValid;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/*
 * 返回Log
 */

public class CLog implements Runnable 
{
	Process logcatProc = null;
	/**
	 * volatile so a stop set from another thread, as AppContext.onTerminate does, is seen by the
	 * run loop.
	 */
	volatile boolean bExit = false;
	static CLog ins;
	static String TAG = CLog.class.getSimpleName();
	public static CLog getIns()
	{
		if(ins == null)
		{
			ins = new CLog();
		}
		return ins;
	}
	
	public boolean isbExit() 
	{
		return bExit;
	}
	public void setbExit(boolean bExit) 
	{
		this.bExit = bExit;
	}


	@Override
	public void run() 
	{
		int processid = android.os.Process.myPid();
		try 
		{
			// Clears the logcat buffer first, so entries from before this reader started are not
			// reported.
			Runtime.getRuntime().exec("logcat -c");
			// Keeps only entries with tag DEBUG at level info or above; every other tag is
			// silenced.
			logcatProc = Runtime.getRuntime().exec(new String[] { "logcat", "DEBUG:I", "*:S" });
			// bExit is checked only between passes. Each pass reads what logcat has written so far,
			// then waits 10 s (1000*10 ms).
			while(bExit == false)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()));
				StringBuffer logs = new StringBuffer();
				String line = "";
				// ready() is checked first, so a pass ends once buffered output is used up instead
				// of blocking in readLine.
				while (reader.ready() && (line = reader.readLine()) != null) 
				{
					if(line.contains(String.valueOf(processid)))
						logs.append(line);
				}
				String report = logs.toString();
				if(CValid.IsValidString(report))
				{
					MobclickAgent.reportError(AppContext.getMainActivity(), report);

					Log.e(TAG, report);
				}
				Thread.sleep(1000*10);
			}
		} 
		catch (Exception e) 
		{
			// Any exception ends the loop, and the thread then stops.
			e.printStackTrace();
		}
	}

}
