/*
 * Handles the "task" ShowTaskWindow action by asking the listener to open a full-screen popup at
 * the task page URL. No reply is sent to the page.
 */
package com.alritra.js2java;

import com.alritra.game.main.CGetString;
import com.alritra.game.pop.NetPopupStyleEnum;
import com.alritra.threecard.R;

public class CCmdTaskProcessor extends CCmdProcessor{
	static String TAG="CCmdTaskProcessor";
	static String module="task";

	@Override
	public boolean process(CJSCmd c, OnJSCmdCall call) {
		callFunc=null;
		callBack=null;
		if(c.getModule().equals(module)){
			callFunc=c.getCallback();
			CJSCmdParams param=new CJSCmdParams(c.getCmd());
			if(param!=null){				
				if(param.getAction().equals("ShowTaskWindow")){
					showTask(call);
				}
			}	
			return true;
		}else
			return false;
	}
	
	public void showTask(OnJSCmdCall call){
		// The server string and the task path are joined directly, with no separator inserted.
		String more=CGetString.Get(R.string.urlserver)+CGetString.Get(R.string.taskurl);
		COpenWndParams param=new COpenWndParams(NetPopupStyleEnum.FullScreen.toInt(), null, more, "", "");
		call.OnOpen(param);	
	}
}
