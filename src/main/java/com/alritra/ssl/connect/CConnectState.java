package com.alritra.ssl.connect;

/**
 * Socket creation state: no second create starts while one is running.
 */
public class CConnectState {
	static final int None = 0;
	public static final int Creating = 1;
	public static final int Created = 2;
	int state = None;

	public synchronized void setState(int s) {
		state = s;
	}

	public synchronized boolean canCreate() {
		return state != Creating;
	}
}
