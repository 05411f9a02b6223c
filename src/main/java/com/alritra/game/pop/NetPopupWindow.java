/*
 * Hosts a web page or inline HTML in a popup whose close buttons, size and dimming depend on the
 * style code in COpenWndParams. The constructor builds everything but does not show the window.
 * Show calls TransWeb, which hands off to the OnPopShowCall set through SetCall, and
 * PopBaseActivity shows the window from there. Page script reaches native code through
 * JavaScriptInterface, and results come back through CallBack, which passes a string to the web
 * view's loadUrl.
 */
package com.alritra.game.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alritra.game.main.CGetString;
import com.alritra.js2java.COpenWndParams;
import com.alritra.log.Log;
import com.alritra.recorder.CValid;
import com.alritra.ssl.connect.CConnectMgr;
import com.alritra.threecard.R;

@SuppressLint({ "SetJavaScriptEnabled", "ViewConstructor" })
public class NetPopupWindow extends PopupWindow implements OnWebLoadCall {
	
	// Encoding and MIME type for inline HTML passed to loadDataWithBaseURL.
	static final String encoding = "utf-8";
	static final String mimeType = "text/html";
	
	static String TAG = "NetPopupWindow";
	private View mView;
	private WebView web;
	private ImageView close;
	private TextView title;
	private ImageView bigclose;
	OnPopShowCall call;
	View.OnClickListener itemsOnClick;
	
	public void SetCall(OnPopShowCall pcall){
		this.call = pcall;
	}
	
	@SuppressLint({ "SetJavaScriptEnabled" })
	public NetPopupWindow(Activity context, COpenWndParams param,
			OnJSCall pCall, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.pop_wnd, null);
		
		close = (ImageView) mView.findViewById(R.id.btn_back);
		close.setOnClickListener(itemsOnClick);
		this.itemsOnClick = itemsOnClick;
		// The small back button is kept only for WithClose, and the large one below stays visible
		// only for FullScreen, so NoClose shows neither.
		if(param.getStyle() != NetPopupStyleEnum.WithClose.toInt()){
			close.setVisibility(View.GONE);
		}
		
		bigclose = (ImageView) mView.findViewById(R.id.btn_big_back);
		if(param.getStyle() != NetPopupStyleEnum.FullScreen.toInt()){
			bigclose.setVisibility(View.INVISIBLE);
		}
		// These replace the listener set above; closeClick still calls itemsOnClick after
		// dismissing, so the caller is notified either way.
		close.setOnClickListener(closeClick);
		bigclose.setOnClickListener(closeClick);
		
		title = (TextView) mView.findViewById(R.id.title);
		if(!CValid.IsValidString(param.getTitle())){
			title.setVisibility(View.INVISIBLE);
		}
		else{
			title.setText(param.getTitle());
		}
		
		setFocusable(true);
		web = (WebView) mView.findViewById(R.id.webview);
		web.setBackgroundColor(Color.TRANSPARENT); 
		MyWebViewClient viewClient = new MyWebViewClient(context, this);
		web.setWebViewClient(viewClient);
		web.setWebChromeClient(new MyWebChromeClient(context));
		web.getSettings().setJavaScriptEnabled(true);
		// only pages of the game's own server get the native bridge
		if(!CValid.IsValidString(param.getUrl()) || param.getUrl().startsWith(CGetString.Get(R.string.urlserver))){
			SetJSCall(pCall);
		}

		web.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		if(CValid.IsValidString(param.getUrl())){
			loadUrl(param.getUrl());
		}else{
			loadData(param.getHtml());
		}
		
		// FullScreen fills the parent; other styles use the pop_window_width and pop_window_height
		// dimensions.
		if(param.getStyle() == NetPopupStyleEnum.FullScreen.toInt()){
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.FILL_PARENT);
		}else{
			Resources res = context.getResources();
			int w = res.getDimensionPixelSize(R.dimen.pop_window_width);
			int h = res.getDimensionPixelSize(R.dimen.pop_window_height);
			this.setWidth(w);
			this.setHeight(h);
		}
		
		this.setContentView(mView);
		this.setOutsideTouchable(true);
		if(param.getStyle() == NetPopupStyleEnum.FullScreen.toInt()){
			// Alpha 0xbf darkens the screen behind a full-screen page, while other styles leave
			// the outside fully visible.
			ColorDrawable dw = new ColorDrawable(0xbf000000);
			this.setBackgroundDrawable(dw);
		}else{
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			this.setBackgroundDrawable(dw);
		}
		
		
		// This overrides the transparent background set earlier, so the page area ends up black.
		web.setBackgroundColor(Color.BLACK);
		
		// dismiss when a touch is released above the content layout
		mView.setOnTouchListener(new View.OnTouchListener() {

			// Returning true consumes every touch that reaches the root view.
			public boolean onTouch(View v, MotionEvent event) {
				int height = mView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
                return true;
			}
		});
	}

	void loadUrl(String pUrl) {
		web.loadUrl(pUrl);
	}
	// Reloads the current page; PopBaseActivity calls it when the activity resumes.
	public void Navigate(){
		web.reload();
	}

	// Inline HTML is loaded with the server URL as its base, so relative links resolve against
	// that server.
	void loadData(String pData) {
		web.loadDataWithBaseURL(CGetString.Get(R.string.urlserver), pData,
				mimeType, encoding, null);
	}

	@SuppressLint("JavascriptInterface")
	void SetJSCall(OnJSCall pCall) {
		web.addJavascriptInterface(new JavaScriptInterface(pCall),
				"_javascript_4_java_");
	}

	// Passes the string straight to loadUrl; PopBaseActivity calls it on the UI thread with the
	// result of a page command.
	public void CallBack(String param) {
		this.web.loadUrl(param);
	}

	public void Show() {
		TransWeb();
	}

	public void TransWeb() {
		if(this.call!=null){
			this.call.onShow();
		}
	}

	// Both close buttons use this listener: it sends a JSON user-info request to the native side,
	// ended by a newline and a NUL character, then dismisses and forwards the click to
	// itemsOnClick.
	View.OnClickListener closeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i("closeClick", "getuser_info");
			CConnectMgr.getins().sendCmdToCpp("{\"cmd\":\"jcall_get_userinfo\",\"params\":0}" + "\n" + (char)0);
			dismiss();
			itemsOnClick.onClick(v);
		}
	};
	
	public void OnFinish(){
		Log.d(TAG, "web data load complete");
	}
	// Clearing focus before closing undoes the setFocusable(true) from the constructor.
	@Override
	public void dismiss() {
		this.setFocusable(false);
		super.dismiss();
	}

}
