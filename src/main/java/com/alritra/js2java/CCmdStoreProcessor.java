/*
 * Handles the "store" PayOrder action. It copies the product fields into static fields and queues
 * a buy_prod request with the user id, author code, game id and product id through CConnectMgr. No
 * reply goes back to the page.
 */
package com.alritra.js2java;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.log.Log;
import com.alritra.ssl.connect.CConnectMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class CCmdStoreProcessor extends CCmdProcessor {
	static String TAG = "store";
	static String module = "store";

	/**
	 * Public static details of the most recent PayOrder; each order overwrites them.
	 */
	public static String id;
	public static String name ="" ;
	public static String price = "" ;
	public static String desc ="" ;
	public static String picUrl = "" ;
	public static int type = -1 ;



	public boolean process(CJSCmd c, OnJSCmdCall call) {
		callFunc = null;
		callBack = null;
		if (c.getModule().equals(module)) {
			Log.d(TAG, "store processor exec and cmd is "
					+ c.getCmd());
			callFunc = c.getCallback();
			CJSCmdParams param = new CJSCmdParams(c.getCmd());
			if (param != null) {
				Log.i(TAG,"buy sth! action = "+param.getAction());
				if (param.getAction().equals("PayOrder")) {
					getOrderId(param.getParams());
				}
			} 
			return true;
		} else{
			return false;
		}
	}

	private void getOrderId(JSONObject params) {
		Log.i(TAG,"buy sth!");
		try {
			// All six keys are required. A missing key throws before the request is built, and the
			// fields read up to that key stay updated.
			id = params.getString("id");
			name = params.getString("name");
			price = params.getString("price");
			type = params.getInt("type");
			desc = params.getString("desc");
			picUrl = params.getString("picurl");

			JSONObject cmd = new JSONObject();
			cmd.put("cmd", "buy_prod");
			JSONObject pas = new JSONObject();
			pas.put("userId", AlriTra.UID);
			pas.put("authorCode", AlriTra.AUTHOR_CODE);
			// APP_ID is parsed as an integer; a non-numeric value throws NumberFormatException,
			// which only the JSONException handler here does not cover.
			pas.put("gameId", Integer.parseInt(AlriTra.APP_ID));
			pas.put("prodId", id);
			cmd.put("params", pas);
			String sCmd = cmd.toString();
			// The request goes out as one line ending in CRLF, e.g.
			// {"cmd":"buy_prod","params":{...}}\r\n.
			sCmd = sCmd+"\r\n";
			CConnectMgr.getins().AddCmd(sCmd);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
