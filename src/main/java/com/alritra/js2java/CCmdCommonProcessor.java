/*
 * Handles web-page commands whose module is "common". process matches the action name and runs the
 * matching cache, window, app or page-init step. If the page supplied a callback name, it then
 * builds a javascript: URL that carries the reply and passes it to call.OnCall. The args field
 * carries state between actions on the same instance: OpenWindow stores the arguments of the
 * window being opened, and a later PageInit sends them back to the page.
 */
package com.alritra.js2java;

import com.alritra.appmgr.CAppMgr;
import com.alritra.appmgr.CPackageConfig;
import com.alritra.game.main.CGameDataMgr;
import com.alritra.log.Log;
import com.alritra.recorder.CValid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCmdCommonProcessor extends CCmdProcessor{
	static String TAG="CCmdCommonProcessor";
	static String module="common";
	
	/**
	 * Returns true whenever the module matches, even for an action it does not know, so CCmdMgr
	 * stops offering the command to later processors. callFunc and callBack are cleared first so
	 * that nothing from an earlier command leaks into this one.
	 */
	public boolean process(CJSCmd c,OnJSCmdCall call) {
		callFunc=null;
		callBack=null;
		if(c.getModule().equals(module)){
			Log.d(TAG,"common processor exec and cmd is "+c.getCmd());
			callFunc=c.getCallback();
			CJSCmdParams param=new CJSCmdParams(c.getCmd());
			JSONObject callParam=null;
			if(param!=null){
				if(param.getAction().equals("SetCache")){
					setCache(param.getParams());
				}
				else if(param.getAction().equals("GetCache")){
					callParam=getCache(param.getParams());
				}
				else if(param.getAction().equals("OpenWindow")){
					openWnd(param.getParams(),call);	
				}
				else if(param.getAction().equals("doPageShow")){
					Log.d(TAG,"net is ready to show...");
					call.OnShow();
				}
				else if(param.getAction().equals("CloseWindow")){
					closeWnd(call);
				}
				else if(param.getAction().equals("Quit")){
					quit(call);
				}
				else if(param.getAction().equals("DownApp")){
					DownApp(param.getParams());	
				}
				else if(param.getAction().equals("OpenApp")){
					OpenApp(param.getParams());
				}
				else if(param.getAction().equals("IsInstall")){
					callParam=isInstall(param.getParams());
				}
				else if(param.getAction().equals("PageInit")){
					JSONObject re=pageInit(param.getParams());
					// Only an args value that passes the validity check is added under "args"
					// below; otherwise args is reset to an empty string.
					if(CValid.IsValidString(args)){
						
					}
					else {
						args="";
					}
					JSONObject result;
					result=new JSONObject();
					// The PageInit reply combines the cached data for the requested keys, the user
					// info from CGameDataMgr and the simpay package setting. A JSONException keeps
					// only the keys already put before it.
					try {
						if(CValid.IsValidString(args)){
							result.put("args", args);
						}
						result.put("user",CGameDataMgr.getIns().getUinfoJson());
						result.put("cache",re);
						result.put("simpay", CPackageConfig.simpay);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callParam=result;
					Log.d(TAG,"call back param is "+callParam);
				}
			}
			// Without a callback name the page gets no reply, even for GetCache or IsInstall.
			if(CValid.IsValidString(callFunc)){
				if(callParam!=null){
					// Reuses the parsed command as the reply envelope: the action becomes the
					// page's callback name, the params become the result, and the callback is
					// blanked so the echoed command carries none.
					param.setAction(callFunc);
					param.setParams(callParam);
					c.setCmd(param.toJSONObject());	
					c.setCallback("");
					String re=c.toJsonObject().toString();
					Log.d(TAG,"whole callparam is "+re);
					// The JSON is escaped because it is placed inside a single-quoted JavaScript
					// string in the URL.
					callBack="javascript:myglobal.nativeCallJs('"+escapeJsString(re)+"')";
					Log.d(TAG,"js callback-------\n "+callBack);
				}else{
					// Actions without a result still call back, with no argument, so the page
					// learns that the command ran.
					callBack="javascript:myglobal.nativeCallJs()";
				}
				Log.d(TAG,"call back is "+callBack);
				call.OnCall(callBack);
				callFunc=null;
				callBack=null;
			}
			return true;
		}else
			return false;
	}
	JSONObject pageInit(JSONObject msg) {
		Log.d(TAG,"pageInit --- "+msg.toString());
		return CJSCacheMgr.getins().GetCache(msg);
	}
	/**
	 * Does nothing when "url" is absent. Errors from CAppMgr are printed and swallowed, so the
	 * page sees no failure.
	 */
	void DownApp(JSONObject json) {
		Log.d(TAG,"DownApp ---- "+json.toString());
		if(json.has("url")){
			CAppMgr app=new CAppMgr();
			try {
				app.DownApp(json.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	/**
	 * Does nothing when "app" is absent. Errors are printed and swallowed, as in DownApp.
	 */
	void OpenApp(JSONObject json) {
		Log.d(TAG,"OpenApp ---- "+json.toString());
		if(json.has("app")){
			CAppMgr app=new CAppMgr();
			try {
				app.OpenApp(json.getString("app"));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Replaces the request's "apps" array of names with one-key objects that map each name to
	 * CAppMgr.IsInstall, e.g. ["a","b"] becomes [{"a":...},{"b":...}], and returns the modified
	 * request itself. Returns null when "apps" is missing or any element fails, so the reply then
	 * carries no argument.
	 */
	JSONObject isInstall(JSONObject json) {
		Log.d(TAG,"isinstall ---- "+json.toString());
		if(json.has("apps")){
			JSONArray results=new JSONArray();
			JSONArray apps;
			try {
				apps=json.getJSONArray("apps");
				CAppMgr app=new CAppMgr();
				try {
					for(int n=0;n<apps.length();n++){
						String appName=apps.getString(n);
						JSONObject re=new JSONObject();
						re.put(appName, app.IsInstall(apps.getString(n)));
						results.put(re);
					}
					json.put("apps", results);
					return json;
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Keeps the new window's args for the next PageInit before asking the listener to open it.
	 */
	void openWnd(JSONObject json,OnJSCmdCall call){
		Log.d(TAG,"openWnd ---- "+json.toString());
		COpenWndParams open=new COpenWndParams(json);
		args=open.getArgs();
		call.OnOpen(open);	
	}
	void closeWnd(OnJSCmdCall call){
		call.OnClose();
	}
	void quit(OnJSCmdCall call){
		call.onQuit();
	}
	void setCache(JSONObject msg) {
		Log.d(TAG,"setCache --- "+msg.toString());
		CJSCacheMgr.getins().AddCache(msg);		
	}
	JSONObject getCache(JSONObject msg) {
		return CJSCacheMgr.getins().GetCache(msg);
	}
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
