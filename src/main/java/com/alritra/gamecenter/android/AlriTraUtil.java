/*
 * Helpers for the platform client: parsing an answer into a JSONObject, which throws on non-JSON
 * text, and turning a Bundle into a URL-encoded query.
 */
package com.alritra.gamecenter.android;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AlriTraUtil {
	public static JSONObject parseJson(String text) throws JSONException {
		return new JSONObject(text);
	}

	/**
	 * key=value pairs joined by "&", both URL-encoded in UTF-8; a null value is sent empty.
	 */
	public static String encodeUrl(Bundle params) {
		StringBuilder sb = new StringBuilder();
		try {
			// Pairs follow the Bundle's key order, so a="x y" and n=3 give a=x+y&n=3 or n=3&a=x+y;
			// an empty Bundle gives "".
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
