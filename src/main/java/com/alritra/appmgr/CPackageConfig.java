/*
 * Holds three build-wide strings, empty until conf() fills them from string resources; SNSWrapper
 * compares client against resource strings to choose the Mi and Qihoo login flows.
 */
package com.alritra.appmgr;

import com.alritra.game.main.CGetString;
import com.alritra.threecard.R;

public class CPackageConfig {
	public static String client="";
	public static String pay_channel="";
	public static String simpay="";
	
	public static void conf()
	{
		client = CGetString.Get(R.string.client_default);
        pay_channel = CGetString.Get(R.string.paychannel_default);
        simpay = CGetString.Get(R.string.simpay);
	}
	
}
