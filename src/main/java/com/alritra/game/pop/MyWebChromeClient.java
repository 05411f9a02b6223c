package com.alritra.game.pop;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.alritra.log.Log;

/**
 * Chrome client of the room list and the popups; page console lines go to the log.
 */
public class MyWebChromeClient extends WebChromeClient {
	static String TAG = "MyWebChromeClient";
	Context context;

	public MyWebChromeClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage msg) {
		Log.d(TAG, msg.message() + " (" + msg.sourceId() + ":" + msg.lineNumber() + ")");
		return true;
	}
}
