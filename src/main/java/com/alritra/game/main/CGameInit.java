/*
 * Loads the native "dizhu" library when the class initializes and exposes the game-loop entry
 * points as native methods. getCString answers string queries: "clientId" gives the default client
 * resource string, "phoneNumber" the device number, and any other key "error".
 */
package com.alritra.game.main;

import com.alritra.phonetype.CPhoneType;
import com.alritra.threecard.R;

public class CGameInit {
	static {
		System.loadLibrary("dizhu");
	}
	private native void nativeGameInit();
	public native void load();
	public native void loadResource();
	public native void sleepMainLoop();
	public native void wakeMainLoop();
	public native void exitMainLoop();
	
	public String getCString(String cmd) {
		String result = "error";
		if (cmd.equals("clientId")) {
			result = CGetString.Get(R.string.client_default);
		} else if (cmd.equals("phoneNumber")){
			result = CPhoneType.GetPhoneNum();
		}
		return result;
	}
	
	static CGameInit ins = null;
	static String TAG = CGameInit.class.getSimpleName();

	public static CGameInit getIns() {
		if (ins == null) {
			ins = new CGameInit();
			ins.Init();
		}
		return ins;
	}
	
	private CGameInit() {
	}
	
	public void Init(){
	}
	
}
