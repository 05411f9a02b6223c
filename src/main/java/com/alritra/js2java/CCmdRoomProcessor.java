/*
 * Handles "rooms" module commands. PlayGame passes game and room ids to call.OnGame,
 * roomlistIndexChanged sends the room index string to call.OnCall, and PayOrder only logs the
 * price. If the page gave a callback name, it then calls back.
 */
package com.alritra.js2java;

import com.alritra.log.Log;
import com.alritra.recorder.CValid;

import org.json.JSONException;
import org.json.JSONObject;

public class CCmdRoomProcessor extends CCmdProcessor {
	static String TAG = "CCmdRoomProcessor";
	static String module = "rooms";

	public boolean process(CJSCmd c, OnJSCmdCall call) {
		callFunc = null;
		callBack = null;
		if (c.getModule().equals(module)) {
			Log.d(TAG, " rooms cmd : " + c.toJsonObject().toString());
			callFunc = c.getCallback();
			CJSCmdParams param = new CJSCmdParams(c.getCmd());
			JSONObject callParam = null;
			// No action here sets isSetCallParam, so the reply built below is the form without
			// arguments.
			boolean isSetCallParam = false;
			if (param != null) {
				if (param.getAction().equals("PlayGame")) {
					playGame(param.getParams(), call);
				} else if (param.getAction().equals("PayOrder")) {
					payOrder(param.getParams(), call);
				} else if (param.getAction().equals("roomlistIndexChanged")) {
					changeRoom(param.getParams(), call);
				}
			}
			// Without a callback name the page gets no reply.
			if (CValid.IsValidString(callFunc)) {
				if (isSetCallParam) {
					param.setAction(callFunc);
					param.setParams(callParam);
					c.setCmd(param.toJSONObject());
					c.setCallback("");
					String re = c.toJsonObject().toString();
					Log.d(TAG, "whole callparam is " + re);
					callBack = "javascript:myglobal.nativeCallJs('" + escapeJsString(re) + "')";
					Log.d(TAG, "js callback-------\n " + args);
				} else
					callBack = "javascript:myglobal.nativeCallJs()";
				call.OnCall(callBack);
				callFunc = null;
				callBack = null;
			}
			return true;
		} else
			return false;
	}


	/**
	 * Same escaping as CCmdCommonProcessor: quotes, backslash, CR, LF, percent and the Unicode
	 * line and paragraph separators, so the JSON fits inside a single-quoted JavaScript literal.
	 */
	private static String escapeJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '%': sb.append("\\u0025"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads orderPrice as an int and logs it; a missing or non-numeric value is printed and
	 * ignored.
	 */
	void payOrder(JSONObject msg, OnJSCmdCall call) {
		try {
			int price = msg.getInt("orderPrice");
			Log.d(TAG, "buy card which price is " + price);
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Passes the raw "index" string to OnCall, the same listener method that receives javascript:
	 * callbacks.
	 */
	void changeRoom(JSONObject msg, OnJSCmdCall call) {
		try {
			Log.i(">><<CCmndRoomProcessor","call.OnGame()");
			String room = msg.getString("index");
			call.OnCall(room);
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Both "gameId" and "roomId" are required; if either is missing, OnGame is not called.
	 */
	void playGame(JSONObject msg, OnJSCmdCall call) {
		try {
			Log.i(">><<CCmndRoomProcessor","call.OnGame()");
			String gameid = msg.getString("gameId");
			String roomid = msg.getString("roomId");
			call.OnGame(gameid, roomid);
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
}
