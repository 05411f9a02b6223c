/*
 * Callback when a game ends, with reason, url and jiuji.
 */
package com.alritra.ssl.connect;

public interface OnC2JavaCmd {
	void OnGameOver(int reason, String url, String jiuji);
}
