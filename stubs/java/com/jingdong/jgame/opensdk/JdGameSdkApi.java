// Stand-in for the JD game SDK: game details made from the package; buyGameCoin takes no payment
// (it has no callback), doExitGame finishes the activity.
package com.jingdong.jgame.opensdk;

import android.app.Activity;
import android.util.Log;

public class JdGameSdkApi {
	private static final JdGameSdkApi instance = new JdGameSdkApi();

	public static JdGameSdkApi getInstance() {
		return instance;
	}

	public JdGameInfo getJdGameInfo(Activity act) {
		JdGameInfo info = new JdGameInfo();
		info.setGameId(act.getPackageName().hashCode() & 0x7fffffffL);
		info.setGameName(act.getPackageName());
		return info;
	}

	public void buyGameCoin(Activity act, JdBuyInfo buy) {
		Log.i("JdGameSdkApi", "buy " + buy + " not paid");
	}

	public void doExitGame(Activity act, long gameId) {
		act.finish();
	}
}
