package com.alritra.ssl.connect;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Commands waiting to be sent; getWork blocks until one is there.
 */
public class MsgQueue {
	LinkedBlockingDeque<String> works = new LinkedBlockingDeque<String>();

	public void addWork(String s) {
		works.addLast(s);
	}

	public String getWork() throws InterruptedException {
		return works.takeFirst();
	}

	public void readdWork(String s) {
		works.addFirst(s);
	}

	public void clear() {
		works.clear();
	}
}
