package com.alritra.game.pop;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alritra.game.main.CGetString;
import com.alritra.log.Log;
import com.alritra.threecard.R;

/**
 * Keeps links inside the WebView, without the native bridge for pages of other servers, and reports
 * each finished page to the load call.
 */
public class MyWebViewClient extends WebViewClient {
	static String TAG = "MyWebViewClient";
	Context context;
	OnWebLoadCall call;

	public MyWebViewClient(Context context) {
		this(context, null);
	}

	public MyWebViewClient(Context context, OnWebLoadCall call) {
		this.context = context;
		this.call = call;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!url.startsWith(CGetString.Get(R.string.urlserver))) {
			view.removeJavascriptInterface("_javascript_4_java_");
		}
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Log.d(TAG, "page finished " + url);
		if (call != null) {
			call.OnFinish();
		}
	}
}
