/*
 * Bridges native code and the socket layer. Construction runs on the main activity's UI thread: it
 * initializes the native side, then installs an OnMsgCall that forwards server messages to
 * ReceiveCmd and CGameDataMgr and network status to nativeNetInfo. It then reports the current
 * status right away. Commands from native code go through SendCmdJava, which lets CLocalCmdProcess
 * handle them first and queues the rest on CConnectMgr.
 */
package com.alritra.ssl.connect;

import android.content.Context;

import com.alritra.game.main.CGameDataMgr;
import com.alritra.log.Log;
import com.alritra.main.AppContext;

public class CallJavaSocketFromNativeCode {

	public CallJavaSocketFromNativeCode(){
		AppContext.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "instructor of CallJavaSocketFromNativeCode");
				nativeInit();
				
				CConnectMgr.getins().SetCall(new OnMsgCall() {

					@Override
					public void OnMsg(String s) {
						
						Log.d(TAG, "Send cmd to cpp " + s);
						ReceiveCmd(s);
						
						CGameDataMgr.getIns().AddData(s);
					}

					@Override
					public void OnNet(int n) {
						
						Log.i(TAG, "call net info.....");
						nativeNetInfo(n);
					}
				});

				// Reports 0 (NetSucc) if already connected, otherwise 1, so native code learns the
				// state without waiting for a change.
				int n = CConnectMgr.getins().IsConnect()?OnMsgCall.NetSucc:1;
				nativeNetInfo(n);
				
			}

		});
		
	}

	public void GameInfoCallBack(String info){
		Log.d("Userinfo", "userinfo call back" + info );
	}
	static String TAG = CallJavaSocketFromNativeCode.class.getSimpleName();
	static Context mainContext;

	/**
	 * a java method for send cmd from java
	 * 
	 * @param s
     *            : a json string
	 */
	public void SendCmdJava(final String s) {

		Log.i(TAG, "add cmd " + s);
		// process returns true when the command was handled locally, and such commands are not
		// sent to the server.
		boolean bLocal = CLocalCmdProcess.getins().process(s);
		if (!bLocal) {
			CConnectMgr.getins().AddCmd(s);
		}
	}

	private native void nativeInit();

	public native void ReceiveCmd(String s);

	public native void nativeNetInfo(int n);

}
