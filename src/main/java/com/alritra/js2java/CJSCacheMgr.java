package com.alritra.js2java;

import com.alritra.log.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide store of JSON values by name. Arrays are kept apart from the other values, and a
 * later AddCache with the same key replaces the earlier value.
 */
public class CJSCacheMgr {
	Map<String, Object> cache = new HashMap<String, Object>();
	Map<String, JSONArray> cacheArr = new HashMap<String, JSONArray>();
	static CJSCacheMgr ins;

	/**
	 * Creates the shared instance on first call.
	 */
	public static CJSCacheMgr getins() {
		if (ins == null) {
			ins = new CJSCacheMgr();
		}
		return ins;
	}

	CJSCacheMgr() {
	}

	static String TAG = "CJSCacheMgr";

	public void AddCache(JSONObject msg) {
		try {
			Iterator<String> keyIter = msg.keys();
			while (keyIter.hasNext()) {
				String key = keyIter.next();
				// null when the value is not an array, so it is cached as a plain value
				JSONArray arr = msg.optJSONArray(key);

				if (arr == null) {
					Object value = msg.get(key);
					Log.d(TAG, "key is " + key);
					Log.d(TAG, "value is " + value.toString());
					cache.put(key, value);
				} else {
					Log.d(TAG, "key is " + key);
					Log.d(TAG, "array is " + arr.toString());
					cacheArr.put(key, arr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject GetCache(JSONObject _caches) {
		try {
			JSONObject get = new JSONObject();
			// A request with no "cache" list gets an empty object. Null comes back only when
			// reading the list fails.
			if (false == _caches.has("cache")) {
				return get;
			}

			JSONArray msg = _caches.getJSONArray("cache");

			int nSize = msg.length();

			for (int n = 0; n < nSize; ++n) {
				String key = msg.getString(n);
				Log.d(TAG, key);
				try {
					if (cache != null && cache.containsKey(key)) {
						get.put(key, cache.get(key));
					}

					// A key held in both maps returns the array, because this put replaces the
					// object.
					if (cacheArr != null && cacheArr.containsKey(key)) {
						get.put(key, cacheArr.get(key));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Log.d(TAG, "get cache return value is " + get.toString());
			return get;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
