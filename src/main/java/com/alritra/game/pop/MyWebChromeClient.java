package com.alritra.game.pop;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the room list and the popups.
 */
public class MyWebChromeClient extends WebChromeClient {
	Context context;

	public MyWebChromeClient(Context context) {
		this.context = context;
	}
}
