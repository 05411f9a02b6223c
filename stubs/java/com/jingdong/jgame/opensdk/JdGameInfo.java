// Stand-in for the JD game SDK's game details.
package com.jingdong.jgame.opensdk;

public class JdGameInfo {
	private long gameId;
	private String gameName, userId;

	public void setGameId(long id) {
		gameId = id;
	}

	public long getGameId() {
		return gameId;
	}

	public void setGameName(String name) {
		gameName = name;
	}

	public String getGameName() {
		return gameName;
	}

	public void setUserId(String id) {
		userId = id;
	}
}
