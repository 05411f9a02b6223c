/*
 * Callback that JavaScriptInterface.exec hands each page-script command string to.
 */
package com.alritra.game.pop;

public interface OnJSCall {
	
	void OnJSCmd(String param);
	
}
