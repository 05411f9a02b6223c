/*
 * Callback that receives each new network connection state.
 */
package com.alritra.ssl.connect;

public interface OnNetCall {
	void onChange(NetConnectEnum state);
}
