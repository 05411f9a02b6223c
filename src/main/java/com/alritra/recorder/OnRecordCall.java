/*
 * Callbacks from a recorder: timer ticks and volume levels.
 */
package com.alritra.recorder;

public interface OnRecordCall {
	void OnTimer(int n);
	void OnVolume(int n);
}
