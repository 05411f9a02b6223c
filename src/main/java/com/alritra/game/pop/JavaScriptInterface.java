/*
 * Exposes methods that page script inside the web popup can call, since NetPopupWindow registers
 * an instance under the name _javascript_4_java_. Info and feedback calls go to a new
 * UserActionImpl each time, and app checks and launches go to a new CAppMgr. exec forwards raw
 * command strings to the OnJSCall given at construction.
 */
package com.alritra.game.pop;

import android.webkit.JavascriptInterface;

import com.alritra.appmgr.CAppMgr;
import com.alritra.log.Log;

public class JavaScriptInterface {
	static String TAG = "JavaScriptInterface";
	OnJSCall call;
	
	public JavaScriptInterface(){}
	public JavaScriptInterface(OnJSCall pcall){
		this.call = pcall;
	}
	@JavascriptInterface
	public void getUserInfo(String json){
		Log.d(TAG, "getUserInfo");
		UserActionImpl uaImpl = new UserActionImpl();
		uaImpl.getUserInfo(json);
	}
	@JavascriptInterface
	public void getUrlFeedback(String json){
		Log.d(TAG, "getUrlFeedback");
		UserActionImpl uaImpl = new UserActionImpl();
		uaImpl.getUrlFeedback(json);
	}
	@JavascriptInterface
	public boolean IsInstall(String packName){
		Log.d(TAG, "IsInstall");
		CAppMgr appMgr = new CAppMgr();
		return appMgr.IsInstall(packName);
	}
	@JavascriptInterface
	public void OpenApp(String pkg){
		Log.d(TAG, "OpenApp");
		CAppMgr appMgr = new CAppMgr();
		appMgr.OpenApp(pkg);
	}
	/**
	 * With no callback, as after the no-argument constructor, the command is only logged and
	 * dropped.
	 */
	@JavascriptInterface
	public void exec(String cmd){ 
		Log.d(TAG, "receive js cmd "+ cmd);
		if(this.call != null){
			call.OnJSCmd(cmd);
		}else{
			Log.d(TAG, "no call to process cmd");
		}
	}
	
}
