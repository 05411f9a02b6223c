/*
 * Resolves a string resource. The server URL resource is an exception: when the local config is
 * present and its URL is a valid string, that URL is returned instead.
 */
package com.alritra.game.main;

import com.alritra.main.AppContext;
import com.alritra.recorder.CValid;
import com.alritra.test.CLocalConfigSln;
import com.alritra.threecard.R;

public class CGetString {
	public static String Get(int resid){
		if(resid==R.string.urlserver && (CLocalConfigSln.getins().isConf() && CValid.IsValidString(CLocalConfigSln.getins().getInfo().getUrlServer()))){
			return CLocalConfigSln.getins().getInfo().getUrlServer();
		}
		return AppContext.getIns().getResources().getString(resid);
	}
}
