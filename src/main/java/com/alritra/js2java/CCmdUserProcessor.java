/*
 * Handles "user" module commands. GetUserInfo replies to the page with CGameDataMgr's user JSON.
 * UpUserInfo sends a jcall_get_userinfo request through CConnectMgr and replies without arguments.
 * The reply is built the same way as in CCmdCommonProcessor.
 */
package com.alritra.js2java;

import com.alritra.game.main.CGameDataMgr;
import com.alritra.log.Log;
import com.alritra.recorder.CValid;
import com.alritra.ssl.connect.CConnectMgr;

import org.json.JSONObject;

public class CCmdUserProcessor extends CCmdProcessor{
	static String TAG="CCmdUserProcessor";
	static String module="user";

	public boolean process(CJSCmd c, OnJSCmdCall call) {
		callFunc=null;
		callBack=null;
		if(c.getModule().equals(module)){
			callFunc=c.getCallback();
			CJSCmdParams param=new CJSCmdParams(c.getCmd());
			JSONObject callParam=null;
			if(param!=null){				
				if(param.getAction().equals("GetUserInfo")){
					callParam=CGameDataMgr.getIns().getUinfoJson();
				}
				else if(param.getAction().equals("UpUserInfo")){
					UpUserInfo();
				}
			}		
			// Without a callback name the page gets no reply.
			if(CValid.IsValidString(callFunc)){
				if(callParam!=null){
					param.setAction(callFunc);
					param.setParams(callParam);
					c.setCmd(param.toJSONObject());	
					c.setCallback("");
					// The command becomes the reply envelope: action set to the callback name,
					// params set to the user JSON, callback blanked.
					callParam=c.toJsonObject();
					Log.d(TAG,"whole callparam is "+callParam);
					String strRe=callParam.toString();
					callBack="javascript:myglobal.nativeCallJs('"+escapeJsString(strRe)+"')";
					Log.d(TAG,"js callback-------\n "+args);
				}else{
					callBack="javascript:myglobal.nativeCallJs()";	
				}
				call.OnCall(callBack);
				callFunc=null;
				callBack=null;
			}
			return true;
		}else
			return false;
	}
	void UpUserInfo(){
		// The command text ends in a newline followed by a NUL character.
		CConnectMgr.getins().sendCmdToCpp("{\"cmd\":\"jcall_get_userinfo\",\"params\":0}\n\0");
	}
	/**
	 * Same escaping as the other processors, so the JSON fits inside a single-quoted JavaScript
	 * literal in the javascript: URL.
	 */
	private static String escapeJsString(String s) {
		StringBuilder sb=new StringBuilder(s.length()+16);
		for(int i=0;i<s.length();i++){
			char ch=s.charAt(i);
			switch(ch){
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

}
