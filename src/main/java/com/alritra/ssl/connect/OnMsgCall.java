/*
 * Callback for incoming message strings through OnMsg and network status codes through OnNet,
 * where NetSucc (0) means connected.
 */
package com.alritra.ssl.connect;

public interface OnMsgCall {
	
	void OnMsg(String s);
	void OnNet(int n);
	
	public static int NetSucc = 0;
}
