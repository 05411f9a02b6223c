/*
 * Abstract connection that CConnectMgr drives: it queues outgoing commands, delivers messages to
 * an OnMsgCall, reports its state, reconnects and accepts a Handler for error messages.
 */
package com.alritra.ssl.connect;

import android.os.Handler;

public abstract class CConnect{
	abstract public void AddCmd(String s); 
	abstract public void Release();
	abstract public void SetCall(OnMsgCall call);
	abstract public boolean IsConnect();
	abstract public void sendCmdToCpp(String cmd);
	abstract public int GetStat();
	abstract public void ReConnect();
	abstract public void setHandler(Handler h);
}
