/*
 * Entry point that turns a JSON text from the page into a CJSCmd. It offers the command to each
 * registered processor in turn until one claims it by module name. A single shared instance is
 * created lazily by getins.
 */
package com.alritra.js2java;

import com.alritra.log.Log;
import com.alritra.recorder.CValid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CCmdMgr {
	static CCmdMgr ins;
	static String TAG="CCmdMgr";
	List<CCmdProcessor> ps=new ArrayList<CCmdProcessor>();
	public static CCmdMgr getins(){
		if(ins==null)
			ins=new CCmdMgr();
		return ins;
	}
	CCmdMgr(){
		InitPS();
	}
	/**
	 * The first processor whose process returns true wins; the six shown each claim a different
	 * module name.
	 */
	void InitPS(){
		ps.add(new CCmdCommonProcessor());
		ps.add(new CCmdUserProcessor());
		ps.add(new CCmdRoomProcessor());
		ps.add(new CCmdStoreProcessor());
		ps.add(new CCmdLoginProcessor());
		ps.add(new CCmdTaskProcessor());
	}
	public void process(CJSCmd cmd,OnJSCmdCall call){
		// Commands without a valid module are dropped without any processor seeing them.
		if(CValid.IsValidString(cmd.getModule())){
			Log.d(TAG,"process cmd "+cmd.toString());
			int n=0;
			int nSize=ps.size();
			for(n=0;n<nSize;n++){
				if(ps.get(n).process(cmd, call))
					break;
			}
		}
	}
	/**
	 * Expects an object with optional "module", "callback" and "cmd" keys, e.g.
	 * {"module":"common","callback":"f","cmd":{...}}. Missing keys leave the CJSCmd defaults.
	 */
	public void process(String text,OnJSCmdCall call){
		Log.d(TAG,"process "+text);
		JSONTokener jsonParser;
		try {
			jsonParser=new JSONTokener(text);
		} catch (Exception e) {
			Log.e(TAG, "not standard json format");
			e.printStackTrace();
			return ;
		}
		try {
			CJSCmd cmd=new CJSCmd();
			
			// A top-level value that is not an object fails the cast; the exception is caught
			// below and nothing reaches the processors.
			JSONObject msg=(JSONObject) jsonParser.nextValue();
			if(msg!=null){
				if(msg.has("module")){
					cmd.setModule(msg.getString("module"));
					Log.d(TAG, "module is "+cmd.getModule());
				}
				if(msg.has("callback")){
					cmd.setCallback(msg.getString("callback"));
					Log.d(TAG, "call back is "+cmd.getCallback());
				}
				if(msg.has("cmd")){
					cmd.setCmd(msg.getJSONObject("cmd"));
					Log.d(TAG, "cmd is "+cmd.getCmd());
				}
				process(cmd, call);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
