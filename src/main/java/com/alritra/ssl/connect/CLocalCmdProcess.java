/*
 * Sorts incoming JSON commands. Any message whose cmd starts with jcall is handled here and
 * process returns true; anything else returns false, so the caller can route it elsewhere.
 * jcall_finish unpacks its result object into an OnGameOver call. jcall_closesocket releases the
 * CConnectMgr connection. jcall_test and jcall_netgame raise OnGameOver with fixed codes.
 */
package com.alritra.ssl.connect;

import com.alritra.log.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CLocalCmdProcess {
	OnC2JavaCmd call;
	static CLocalCmdProcess ins;
	static String TAG = "CLocalCmdProcess";
	public static CLocalCmdProcess getins(){
		if(ins==null)
			ins = new CLocalCmdProcess();
		return ins;
	}
	
	public void SetCall(OnC2JavaCmd _call){
		call = _call;
	}
	
	/**
	 * Returns whether the command was a jcall one, even when handling it fails. For example,
	 * jcall_finish without a result object throws inside getJSONObject, the exception is logged
	 * and true is still returned. Unparsable input returns false.
	 */
	public boolean process(String json){
		boolean isLocal = false;
		try {
			final JSONTokener jsonParser = new JSONTokener(json);
			// A top-level value that is not an object fails this cast, and the general catch turns
			// it into false.
			JSONObject msg = (JSONObject) jsonParser.nextValue();
			if(msg==null){
				return false;
			}
			if(msg.has("cmd")){
				String cmd = msg.getString("cmd");
				// Unknown jcall commands are still reported as local, although no action runs for
				// them.
				if(cmd.startsWith("jcall")){
					isLocal = true;
					Log.d(TAG, "local cmd - " + cmd);
					if(cmd.equals("jcall_finish")){
						JSONObject result = msg.getJSONObject("result");
						parseCmd(result);
					}
					else if(cmd.equals("jcall_closesocket")){
						CConnectMgr.getins().Release();
					}
					else if(cmd.equals("jcall_test")){
						if(call!=null){
							call.OnGameOver(70, null, null);
						}
					}
					else if(cmd.equals("jcall_netgame")){
						if(call!=null){
							call.OnGameOver(10, null, null);
						}
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return isLocal;
	}
	/**
	 * Missing keys keep their defaults: reason 0, html and jiuji null. So {"reason":3} yields
	 * OnGameOver(3, null, null).
	 */
	void parseCmd(JSONObject ob){
		int reason = 0;
		String html = null;
		String jiuji = null;
		try {
			if(ob.has("reason")){
				reason = ob.getInt("reason");
			}
			if(ob.has("html")){
				html = ob.getString("html");
			}
			if(ob.has("html_jiuji")){
				jiuji = ob.getString("html_jiuji");
				Log.d(TAG, "jiuji is " + jiuji);
			}
			Log.i(TAG, "before call finish.");
			if(call!=null){
				Log.i(TAG, "call finish");
				call.OnGameOver(reason, html, jiuji);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
