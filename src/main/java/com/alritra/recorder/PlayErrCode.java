/*
 * Result codes for playing a recorded voice file.
 */
package com.alritra.recorder;

public enum PlayErrCode {
	NO_ERROR, NO_SUCH_FILE, SET_PLAY_SOURCE_ERROR, PLAYER_PREPARE_ERROR
}
