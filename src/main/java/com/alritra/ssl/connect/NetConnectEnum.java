/*
 * Kinds of network connection, from none through Wifi and mobile.
 */
package com.alritra.ssl.connect;

public enum NetConnectEnum {
	NoConnect, ConnectWifi, ConnectGPRS, ConnectCDMA, ConnectEDGE, ConnectEVDO, ConnectHSPA, ConncetUMTS, ConnectOther
}
