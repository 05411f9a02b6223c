/*
 * Static logging front end over android.util.Log. bLog is read once, when the class loads, so a
 * new value of the resource takes effect only in a new process. begin, end and method log the name
 * of the calling method, found from a stack trace, under the fixed tag TLog.
 */
package com.alritra.log;

import com.alritra.game.main.CGetString;
import com.alritra.threecard.R;

/**
 * Wrapper around {@link android.util.Log}. Errors are always logged; the other
 * levels only when R.string.log is "true".
 */

public final class Log
{
	private static final String TAG = "TLog";
	public static final boolean LOGE = true;

	
	/**
	 * Exact match: "True" or " true" leave logging off.
	 */
	private static boolean bLog = CGetString.Get(R.string.log).equals("true");

	public static void e(final String aTag, final String aMsg) {
		if (LOGE) {
			android.util.Log.e(aTag, aMsg);
		}
	}

	public static void e(final String aTag, final String aMsg, final Throwable aTr) {
		if (LOGE) {
			android.util.Log.e(aTag, aMsg);
		}
	}

	public static void w(final String aTag, final String aMsg) {
		if(bLog)
		{
			android.util.Log.w(aTag, aMsg);
		}
	}

	public static void w(final String aTag, final Throwable aTr) {
		if(bLog)
		{
			android.util.Log.w(aTag, aTr);

		}
	}

	public static void w(final String aTag, final String aMsg, final Throwable aTr) {
		if(bLog)
		{
			android.util.Log.w(aTag, aTr);
		}
		
	}

	public static void i(final String aTag, final String aMsg)
	{
		if(bLog)
		{
			android.util.Log.i(aTag, aMsg);
		}
	}

	public static void d(final String aTag, final String aMsg)
	{
		if(bLog)
		{
			android.util.Log.d(aTag, aMsg);
		}
	}

	public static void d(final String aTag, final String aMsg, final Throwable aTr)
	{
		if(bLog)
		{
			android.util.Log.d(aTag, aMsg);
		}
	}
	
	public static void begin(final String aTag) 
	{
		if(bLog)
		{
			// Called from a method named connect with aTag "Net", this logs "Net: connect begin".
			android.util.Log.d(TAG, aTag + ": " + getMethodName() + " begin");
		}
	}

	public static void end(final String aTag) 
	{
		if(bLog)
		{
			android.util.Log.d(TAG, aTag + ": " + getMethodName() + " end");
		}

		
	}

	public static void method(final String aTag) 
	{
		if(bLog)
		{
			android.util.Log.d(TAG, aTag + ": " + getMethodName());
		}
		
	}

	public static void v(String aTag, String aMsg) 
	{
		if(bLog)
		{
			android.util.Log.v(aTag, aMsg);
		}
	}

	public static void v(String aTag, String aMsg, Throwable aTr) 
	{
		if(bLog)
		{
			android.util.Log.v(aTag, aMsg);

		}
	}

	/**
	 * In a new Exception's stack this method is at index 0, begin, end or method at 1, and their
	 * caller at 2, whose name is returned; a shorter stack gives "".
	 */
	private static String getMethodName() 
	{
		Exception e = new Exception();
		StackTraceElement[] list = e.getStackTrace();
		String method = "";
		if (list != null && list.length > 2) {
			method = list[2].getMethodName();
		}
		return method;
	}

}
