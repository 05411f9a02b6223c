/*
 * Pop-up window kinds, each with a fixed int code returned by toInt and a settable url; enum
 * constants are single shared objects, so SetUrl changes the url everywhere that constant is used.
 */
package com.alritra.game.main;

public enum PopWndEnum {
	EveryDayLogin(0),
	EveryDayNotice(1),
	Jiuji(2);
	
	String url;
	int type;
	
	private PopWndEnum(int type){
		this.type = type;
	}
	
	public int toInt(){
		return this.type;
	}
	
	public String toString(){
		switch(type){
		case 0:
			return "EveryDayLogin";
		case 1:
			return "EveryDayNotice";
		case 2:
			return "Jiuji";
		default:
			return "unknown";
		}
	}
	
	public void SetUrl(String url){
		this.url = url;
	}
	
	public String GetUrl(){
		return this.url;
	}
}
