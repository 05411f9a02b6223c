/*
 * Reads a page command's "action" and "params" out of its cmd object and writes them back into a
 * new JSONObject.
 */
package com.alritra.js2java;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {"action":..., "params":{...}} part of a page command. A missing action reads as "".
 */
public class CJSCmdParams {
	String action = "";
	JSONObject params;

	public CJSCmdParams(JSONObject cmd) {
		// optString gives "" and optJSONObject gives null when the key is missing, so params may
		// be null.
		action = cmd.optString("action");
		params = cmd.optJSONObject("params");
	}

	public JSONObject toJSONObject() {
		JSONObject o = new JSONObject();
		try {
			o.put("action", action);
			// A null params takes the key out rather than storing a value, so the output then has
			// only "action".
			o.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public JSONObject getParams() {
		return params;
	}

	public void setParams(JSONObject params) {
		this.params = params;
	}
}
