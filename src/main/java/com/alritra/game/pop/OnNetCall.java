/*
 * Callback interface with a single argument-less notification method, OnPic.
 */
package com.alritra.game.pop;

public interface OnNetCall {
	void OnPic();
}
