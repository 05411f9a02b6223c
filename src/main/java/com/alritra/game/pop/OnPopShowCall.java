/*
 * Callback NetPopupWindow.TransWeb invokes when its page is ready to show.
 */
package com.alritra.game.pop;

public interface OnPopShowCall {
	void onShow();
}
