/*
 * Lazily created singleton that checks for a local test directory under the product buffer
 * directory and, when the directory exists, loads its config.txt as JSON into a CTestSysInfo with
 * Gson. initConfig(server, port, uid) either reloads that file or fills the info and writes it as
 * JSON, so a later run reads back what an earlier one saved.
 */
package com.alritra.test;

import com.google.gson.Gson;
import com.alritra.game.main.CGetString;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.recorder.CBufDir;
import com.alritra.recorder.CValid;
import com.alritra.threecard.R;

import java.io.File;

public class CLocalConfigSln {

	static CLocalConfigSln 		ins;
	static String				TAG = CLocalConfigSln.class.getSimpleName();

	public static CLocalConfigSln getins(){
		if (ins == null){
			ins = new CLocalConfigSln();
		}
		return ins;
	}
	
	CTestSysInfo				info;
	boolean						isConf;
	String						configFile;
	/**
	 * isLocConf runs first because it sets configFile, which initConfig reads; info gets its
	 * defaults before initConfig, so a loaded file replaces them rather than being overwritten.
	 */
	CLocalConfigSln(){
		isConf   = isLocConf();
		info	 = new CTestSysInfo();
		if (isConf){
			initConfig();
		}
	}
	
	public boolean isConf() {
		return isConf;
	}

	public void setConf(boolean isConf) {
		this.isConf = isConf;
	}

	public CTestSysInfo getInfo() {
		return info;
	}

	public void setInfo(CTestSysInfo info) {
		this.info = info;
	}
	
	
	//检查本地测试配置目录是否存在，存在时记下配置文件路径
	private boolean isLocConf(){
		String product = CBufDir.GetBufDir(CGetString.Get(R.string.product));
		String file = product + "//tuyooyingsanzhang_123456";
		File fp = new File(file);
		boolean bHasConf = false;
		if (fp.exists() && fp.isDirectory()){
			bHasConf = true;
			configFile = file + "//config.txt";
		}	
		return bHasConf;
	}
	
	public void initConfig(){
		if (CValid.IsValidString(configFile)){
			File fp = new File(configFile);
			if (fp.exists()){
				String config = CBufDir.readFile(configFile);
				Gson gson = new Gson();
				info = gson.fromJson(config, CTestSysInfo.class);
			}
		}
	}
	
	public void initConfig(String szServer, int port,int uid){
		// Requires isConf() to be true: otherwise configFile is null and new File(null) throws
		// NullPointerException.
		File fp = new File(configFile);
		if (fp.exists()){
			initConfig();
		}
		else{
			info.setClientID(AlriTra.CLIENT_ID);
			info.setDeviceID(AlriTra.DEVICE_ID);
			info.setServer(szServer);
			info.setUrlServer(CGetString.Get(R.string.urlserver));
			info.setPort(port);
			info.setUid(uid);
			
			Gson gson = new Gson();
			String config = gson.toJson(info, CTestSysInfo.class);
			CBufDir.writeFile(configFile, config);
			
		}
	
	}
	
}
