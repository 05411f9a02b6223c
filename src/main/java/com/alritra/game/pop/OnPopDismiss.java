/*
 * Hooks PopBaseActivity calls when popups open, show, dismiss or quit.
 */
package com.alritra.game.pop;

import android.view.View;

import com.alritra.js2java.COpenWndParams;

public interface OnPopDismiss {
	void onDismiss();
	
	void onPop(View v,COpenWndParams param);
	void onNormalPop();
	void onQuit();
}
