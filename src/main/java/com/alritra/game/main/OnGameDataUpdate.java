/*
 * Callback with one method that receives a command string.
 */
package com.alritra.game.main;

public interface OnGameDataUpdate {
	void OnUpdate(String cmd);
}
