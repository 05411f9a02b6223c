/*
 * All calls are static and share fields set by init and by callers; init must run first because
 * request URLs start with server and callbacks use CONTEXT. Requests go through asyncRequest,
 * which runs request on a new thread and hands the body or the failure to a RequestListener.
 * platformRequest builds the login and register calls on top of that and turns the answer into a
 * LoginListener code. doLogin is the only path here that shows UI, and gb360MsgCallBack works with
 * the gb_share_preference store that init replays.
 */
package com.alritra.gamecenter.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alritra.game.pop.JavaScriptInterface;
import com.alritra.game.pop.OnJSCall;
import com.alritra.gamecenter.android.third.YingYongHui;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game-center SDK: platform login and register over HTTP, the account login page, and the
 * shared state (user, app, channel) the pay channels read.
 */
public class AlriTra {
	static String TAG = "alritra";
	static String GB_SHARE_PREFERENCE = "gb_share_preference";
	static String server = "";

	public static int UID = 0;
	public static String AUTHOR_CODE = "";
	public static String ACCOUNT = "";
	public static String APP_ID = "";
	public static String CLIENT_ID = "";
	public static String DEVICE_ID = "";
	/**
	 * Names the adapter PayCallWrapper looks up for server-driven payments.
	 */
	public static String PAY_CHANNEL = "";
	/**
	 * The Activity used for UI work and for the preferences store; null until init.
	 */
	public static Activity CONTEXT = null;
	public static PurchaseListener PURCHASE_LISTENER = null;

	public interface LoginListener {
		public void onComplete(int code, String message, String result);
	}

	public interface RequestListener {
		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onFileNotFoundException(FileNotFoundException e);

		public void onMalformedURLException(MalformedURLException e);
	}

	public interface PurchaseListener {
		public void onComplete(int code, String info);
	}

	/**
	 * server is the platform base URL and must end with "/". Paid 360 orders the server has not
	 * confirmed yet are sent again here.
	 */
	public static void init(Activity act, String appId, String clientId, boolean debug, String srv) {
		// The fields are set before the replay loop because gb360MsgCallBack builds its URL from
		// server and its answer handler reads CONTEXT.
		CONTEXT = act;
		APP_ID = appId;
		CLIENT_ID = clientId;
		server = srv;
		// Every stored key is taken as an order id and reported again with result 1.
		for (String orderId : act.getSharedPreferences(GB_SHARE_PREFERENCE, Context.MODE_PRIVATE).getAll().keySet()) {
			gb360MsgCallBack(orderId, 1);
		}
	}

	public static String getServer() {
		return server;
	}

	/**
	 * Runs the request on a new thread; the listener is called on that thread.
	 */
	public static void asyncRequest(final String url, final Bundle params, final String method,
			final RequestListener listener, Object state) {
		new Thread() {
			@Override
			public void run() {
				try {
					// MalformedURLException and FileNotFoundException are subclasses of
					// IOException, so they must be caught first; other exceptions are not caught
					// here.
					listener.onComplete(request(url, params, method));
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e);
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}.start();
	}

	/**
	 * For GET the encoded params are appended after ? or &, so url h/a?x=1 with {b:2} becomes
	 * h/a?x=1&b=2; for POST they become the form body. Both timeouts are 15 seconds.
	 */
	static String request(String url, Bundle params, String method) throws IOException {
		String query = AlriTraUtil.encodeUrl(params);
		boolean post = method.equals("POST");
		if (!post && query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		Log.d(TAG, method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(query.getBytes("UTF-8"));
				os.close();
			}
			// An HTTP error status makes getInputStream throw, and the finally still disconnects;
			// the hasNext check turns an empty body into "".
			Scanner s = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String text = s.hasNext() ? s.next() : "";
			s.close();
			return text;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Posts to the platform with the device and app ids added. An answer without "error" gives
	 * code 0 and the answer text; an error answer gives its code, a failed request -1.
	 */
	static void platformRequest(String path, Bundle params, final LoginListener l) {
		// These keys are written into the caller's Bundle and overwrite any entries with the same
		// names.
		params.putString("deviceId", DEVICE_ID);
		params.putString("appId", APP_ID);
		params.putString("clientId", CLIENT_ID);
		asyncRequest(server + path, params, "POST", new RequestListener() {
			@Override
			public void onComplete(String response) {
				Log.i(TAG, ">>response, " + response);
				try {
					// Runs on the request thread, so the listener is called there too.
					JSONObject answer = AlriTraUtil.parseJson(response);
					if (answer.has("error")) {
						JSONObject error = answer.getJSONObject("error");
						l.onComplete(error.getInt("code"), error.getString("message"), response);
						return;
					}
				} catch (JSONException e) {
					// A non-JSON answer gives -1 with the parse error and the raw text.
					l.onComplete(-1, e.toString(), response);
					return;
				}
				l.onComplete(0, "ok", response);
			}

			@Override
			public void onIOException(IOException e) {
				l.onComplete(-1, e.toString(), "");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				l.onComplete(-1, e.toString(), "");
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				l.onComplete(-1, e.toString(), "");
			}
		}, null);
	}

	public static void guestLogin(Context ctx, LoginListener l) {
		platformRequest("v1/user/guest", new Bundle(), l);
	}

	public static void login(Context ctx, String account, String password, LoginListener l) {
		Bundle params = new Bundle();
		params.putString("account", account);
		params.putString("password", password);
		platformRequest("v1/user/login", params, l);
	}

	/**
	 * sns is the channel and its user id, e.g. "qq:openid".
	 */
	public static void snsLogin(Context ctx, String sns, LoginListener l) {
		Bundle params = new Bundle();
		params.putString("sns", sns);
		platformRequest("v1/user/sns", params, l);
	}

	public static void doRegister(Activity act, boolean debug, LoginListener l) {
		platformRequest("v1/user/register", new Bundle(), l);
	}

	/**
	 * Shows the platform's account login page in a dialog. Each command the page sends through
	 * _javascript_4_java_.exec goes to l as result with code 0, and closes the dialog.
	 */
	public static void doLogin(final Activity act, boolean debug, final LoginListener l) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A full-screen dialog holding a JavaScript-enabled WebView; the plain
				// WebViewClient keeps navigation inside it.
				final Dialog dialog = new Dialog(act, android.R.style.Theme_NoTitleBar_Fullscreen);
				WebView web = new WebView(act);
				web.getSettings().setJavaScriptEnabled(true);
				web.setWebViewClient(new WebViewClient());
				web.addJavascriptInterface(new JavaScriptInterface(new OnJSCall() {
					@Override
					public void OnJSCmd(String cmd) {
						// l is called on whichever thread delivers the command; only the dismiss
						// is posted to the UI thread.
						l.onComplete(0, "ok", cmd);
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						});
					}
				}), "_javascript_4_java_");
				web.loadUrl(server + "v1/user/loginpage");
				dialog.setContentView(web);
				dialog.show();
			}
		});
	}

	/**
	 * Reports a paid 360 order. Qihoo keeps it in gb_share_preference until the server's answer
	 * names it.
	 */
	public static void gb360MsgCallBack(String orderId, int result) {
		Bundle parameters = new Bundle();
		parameters.putString("platformOrderId", orderId);
		parameters.putInt("result", result);
		// The params go both in the URL query and, because the method is POST, again as the form
		// body.
		String callBack = server + "v1/pay/360/msg/callback?" + AlriTraUtil.encodeUrl(parameters);
		asyncRequest(callBack, parameters, "POST", new RequestListener() {
			@Override
			public void onComplete(String response) {
				Log.i(TAG, ">>response, " + response);
				try {
					// The server's answer names the order to drop, so an order whose answer never
					// arrives or fails to parse stays stored and is resent by the next init.
					String orderId = new JSONObject(response).getJSONObject("result").getString("orderPlatformId");
					Log.i(TAG, ">> remove order " + orderId);
					CONTEXT.getSharedPreferences(GB_SHARE_PREFERENCE, Context.MODE_PRIVATE).edit().remove(orderId).commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onIOException(IOException e) {
				// Failures are only printed, and the order stays in the store.
				e.printStackTrace();
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				e.printStackTrace();
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				e.printStackTrace();
			}
		}, null);
	}

	public static void initYingYongHuiMsmPay(Activity act, String appId, String chnId) {
		YingYongHui.init(act, appId, chnId);
	}
}
