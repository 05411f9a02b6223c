// Stand-in for the Tencent (QQ) sign-in SDK: login answers on the main looper with an openid and
// token computed from the app id and package; user/get_simple_userinfo answers with a nickname.
// As in the SDK, a session is valid until its expiry, which setAccessToken takes in seconds from now.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final String appId;
	private final Context ctx;
	private String openId, token;
	private long expiresAt;

	private Tencent(String appId, Context ctx) {
		this.appId = appId;
		this.ctx = ctx;
	}

	public static Tencent createInstance(String appId, Context ctx) {
		return new Tencent(appId, ctx);
	}

	private static String hash(String s) {
		return UUID.nameUUIDFromBytes(s.getBytes()).toString().replace("-", "").toUpperCase();
	}

	private static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void login(Activity act, String scope, final IUiListener l) {
		openId = hash(appId + "|" + ctx.getPackageName());
		token = hash("token|" + openId);
		expiresAt = System.currentTimeMillis() + 7776000 * 1000L;
		final JSONObject o = new JSONObject();
		try {
			o.put("openid", openId).put("access_token", token).put("expires_in", "7776000");
		} catch (JSONException e) {
		}
		answer(new Runnable() {
			public void run() {
				l.onComplete(o);
			}
		});
	}

	public void reAuth(Activity act, String scope, IUiListener l) {
		login(act, scope, l);
	}

	public boolean isSessionValid() {
		return token != null && System.currentTimeMillis() < expiresAt;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String id) {
		openId = id;
	}

	public void setAccessToken(String t, String expiresIn) {
		token = t;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void requestAsync(String path, Bundle params, String method, final IRequestListener l,
			final Object state) {
		final JSONObject o = new JSONObject();
		try {
			o.put("ret", 0);
			if (path.endsWith("get_simple_userinfo"))
				o.put("nickname", "qq" + openId.substring(0, 6));
		} catch (JSONException e) {
		}
		answer(new Runnable() {
			public void run() {
				l.onComplete(o, state);
			}
		});
	}
}
