/*
 * Load-finished callback NetPopupWindow implements and hands to its web view client.
 */
package com.alritra.game.pop;

public interface OnWebLoadCall {
	void OnFinish();
}
