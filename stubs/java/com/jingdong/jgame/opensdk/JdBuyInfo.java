// Stand-in for the JD game SDK's order.
package com.jingdong.jgame.opensdk;

public class JdBuyInfo {
	private long gameId;
	private String gameName, serverNum, account, orderKey, extend;
	private int amount;
	private boolean checkChange, canChangeAmount;

	public void setGameId(long id) {
		gameId = id;
	}

	public void setGameName(String s) {
		gameName = s;
	}

	public void setGameServerNum(String s) {
		serverNum = s;
	}

	public void setPlayerAccount(String s) {
		account = s;
	}

	public void setBuyAmount(int n) {
		amount = n;
	}

	public void setOrderKey(String s) {
		orderKey = s;
	}

	public void setExtend(String s) {
		extend = s;
	}

	public void setNeedCheckChange(boolean b) {
		checkChange = b;
	}

	public void setCanChangeAmount(boolean b) {
		canChangeAmount = b;
	}

	@Override
	public String toString() {
		return gameId + " " + orderKey + " x" + amount;
	}
}
