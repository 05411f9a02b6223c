// Stand-in for the China Unicom billing SDK's game details.
package com.unipay.beans;

public class GameBaseBean {
	private final String appId, gameName;

	public GameBaseBean(String appId, String cpId, String prmCode, String company,
			String telephone, String gameName) {
		this.appId = appId;
		this.gameName = gameName;
	}

	@Override
	public String toString() {
		return gameName + " " + appId;
	}
}
