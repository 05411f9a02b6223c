/*
 * Contract that each login provider implements: login() starts an interactive flow, and
 * LoginWithAccessToken resumes from a saved uid and token. The int constants are the mode values
 * that SNSWrapper switches on and LoginConfig saves; the strings are user-type labels.
 */
package com.alritra.game.SNS;

public interface SNSLogin {
	static final String TAG="SNSLogin";
	
	static final int AUTO_LOGIN = 0;
	
	static final int GUEST_LOGIN = 1;
	static final String GUEST_USERTYPE = "guest";
	
	static final int QQ_LOGIN = 2;
	static final String QQ_USERTYPE = "qq";
	
	static final int SINAWB_LOGIN = 3;
	static final String SINAWB_USERTYPE = "sina";
	static final int QIHOO_LOGIN = 4;
	static final String QIHOO_USERTYPE = "sina";
	
	static final int ALRITRA_LOGIN = 5;
	static final String ALRITRA_USERTYPE = "alritra";
	
	static final int MI_LOGIN = 6;
	static final String MI_USERTYPE = "mi";
	
	static final int WDJ_LOGIN = 7;
	static final String WDJ_USERTYPE = "wandoujia";
	
	void login();
	
	void LoginWithAccessToken(String uid, String token);
}
