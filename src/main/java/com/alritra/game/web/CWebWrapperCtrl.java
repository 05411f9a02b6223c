/*
 * Lazily created shared holder for the id of the web view last targeted and a flag for whether one
 * is marked shown. WebWrapper reads and writes both fields directly rather than through the
 * accessors.
 */
package com.alritra.game.web;

public class CWebWrapperCtrl {
	public int getCurWeb() {
		return curWeb;
	}

	public void setCurWeb(int curWeb) {
		this.curWeb = curWeb;
	}

	public boolean isbShow() {
		return bShow;
	}

	public void setbShow(boolean bShow) {
		this.bShow = bShow;
	}

	int curWeb;
	boolean bShow;

	static CWebWrapperCtrl ctrl;

	public static CWebWrapperCtrl getIns() {
		if (ctrl == null) {
			ctrl = new CWebWrapperCtrl();
			// A newly created holder starts with bShow false and curWeb 0.
			ctrl.bShow = false;
		}
		return ctrl;
	}
}
