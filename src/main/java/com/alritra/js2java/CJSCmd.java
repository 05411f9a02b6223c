/*
 * Holds one command for a module, with an optional callback name, and turns it into a single JSON
 * object under the keys "module", "callback" and "cmd".
 */
package com.alritra.js2java;

import com.alritra.recorder.CValid;

import org.json.JSONException;
import org.json.JSONObject;

public class CJSCmd 
{
	String module;
	String callback;
	JSONObject     cmd;
	
	public JSONObject toJsonObject() 
	{
		JSONObject o = new JSONObject();
		try {
			if(CValid.IsValidString(module))
			{
				o.put("module", module);
			}

			// An empty callback string still passes this null check and is written.
			if(callback != null)
			{
				o.put("callback", callback);
			}
			
			o.put("cmd", cmd);
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers get null, not a partly filled object, when any put fails.
			o = null;
		}
		return o;
	}
	public String getModule() {
		return module;
	}
	public void setModule(String module) {
		this.module = module;
	}
	public String getCallback() {
		return callback;
	}
	public void setCallback(String callback) {
		this.callback = callback;
	}
	public JSONObject getCmd() {
		return cmd;
	}
	public void setCmd(JSONObject cmd) {
		this.cmd = cmd;
	}

}
