/*
 * Carries the test settings that CLocalConfigSln loads from or saves to JSON with Gson. The five
 * string fields start from string resources, and their setters keep the old value when
 * CValid.IsValidString rejects the new one. Port, uid and the four server and identity strings
 * start at zero or null and accept any value.
 */
package com.alritra.test;

import com.alritra.game.main.CGetString;
import com.alritra.recorder.CValid;
import com.alritra.threecard.R;

public class CTestSysInfo {

	/**
	 * Gson sets fields directly by reflection, so a config file can replace these defaults with
	 * any value, including ones the setters would refuse.
	 */
	String gameid = CGetString.Get(R.string.gameid);

	String app_name =  CGetString.Get(R.string.app_name);

	String paychannel =  CGetString.Get(R.string.paychannel_default);

	String simpay = CGetString.Get(R.string.simpay);

	String simonly = CGetString.Get(R.string.simonly);
	
	/**
	 * These stay 0 or null until a loaded file or CLocalConfigSln.initConfig(server, port, uid)
	 * sets them.
	 */
	int		port;
	int		uid;
	String 	urlServer;
	String	server;
	String	clientID;
	String	deviceID;
	
	public String getGameid() {
		return gameid;
	}
	public void setGameid(String gameid) {
		if (CValid.IsValidString(gameid)){
			this.gameid = gameid;
		}
	}
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		if (CValid.IsValidString(app_name)){
			this.app_name = app_name;
		}
	}
	public String getPaychannel() {
		return paychannel;
	}
	public void setPaychannel(String paychannel) {
		if (CValid.IsValidString(paychannel)){
			this.paychannel = paychannel;
		}
	}
	public String getSimpay() {
		return simpay;
	}
	public void setSimpay(String simpay) {
		if (CValid.IsValidString(simpay)){
			this.simpay = simpay;
		}
	}
	public String getSimonly() {
		return simonly;
	}
	public void setSimonly(String simonly) {
		if (CValid.IsValidString(simonly)){
			this.simonly = simonly;
		}
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUrlServer() {
		return urlServer;
	}
	public void setUrlServer(String urlServer) {
		this.urlServer = urlServer;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getClientID() {
		return clientID;
	}
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	
}
