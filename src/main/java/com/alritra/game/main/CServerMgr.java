package com.alritra.game.main;

/**
 * The game server's TCP address, taken from the login answer's tcpsrv.
 */
public class CServerMgr {
	static CServerMgr ins;
	String ip;
	int port;

	public static CServerMgr getins() {
		if (ins == null) {
			ins = new CServerMgr();
		}
		return ins;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
