/*
 * Small input checks: a string counts as valid when it is non-null and non-empty, and a command
 * counts as valid JSON when it parses as a JSON object.
 */
package com.alritra.recorder;

import com.alritra.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CValid {
	static String TAG = CValid.class.getSimpleName();
	public static boolean IsValidString(String str){
		
		// Whitespace-only strings count as valid.
		return str != null && !str.equals("");
	}
	
	public static boolean isValidJson(String cmd){
		boolean bRet = false;
		try {
			JSONObject jsonObj = new JSONObject(cmd);
			if (jsonObj != null){
				bRet = true;
			}
		
		} catch (JSONException e) {
			Log.e(TAG, "error cmd - " + cmd);
			e.printStackTrace();	
		}
		return bRet;
	}
}
