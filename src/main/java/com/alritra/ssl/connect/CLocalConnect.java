/*
 * Connection with no socket: commands for the native side go straight to the callback, queued
 * commands are discarded, and it always reports being connected with state 0.
 */
package com.alritra.ssl.connect;

import android.os.Handler;

public class CLocalConnect  extends CConnect{
	OnMsgCall call;
	public void AddCmd(String s) {
	}
	@Override
	public void sendCmdToCpp(String cmd) {
		if(call != null)
			call.OnMsg(cmd);
	}
	@Override
	public void SetCall(OnMsgCall _call) {
		call = _call;
	}
	@Override
	public boolean IsConnect() {
		return true;
	}
	@Override
	public void Release() {
	}
	@Override
	public int GetStat() {
		return 0;
	}
	@Override
	public void ReConnect() {
		
	}
	@Override
	public void setHandler(Handler h) {
		
	}
}
