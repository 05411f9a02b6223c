/*
 * Wraps the JD game SDK. init keeps the activity and app key and fetches the SDK's game info. pay
 * builds a one-unit purchase request from that info, with the app key as the order key. doExitGame
 * asks the SDK to exit using a freshly fetched game id. pay depends on init having run, since it
 * reads _gameInfo.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;

import com.jingdong.jgame.opensdk.JdBuyInfo;
import com.jingdong.jgame.opensdk.JdGameInfo;
import com.jingdong.jgame.opensdk.JdGameSdkApi;

public class Jd {
	
	private static Activity _act = null;
	private static String _appkey = null;
	
	private static JdGameInfo _gameInfo = null;
	
	public static void init(Activity act,String appkey) {
		JdGameInfo gameInfo = new JdGameInfo();
		gameInfo.setGameId(10000L);// 游戏ID（有正式ID时，用正式ID。开发和调试时，用测试ID）
		gameInfo.setGameName("game name");//游戏名称
		gameInfo.setUserId("account");//用户ID（游戏帐号）
		
		_act = act;
		_appkey = appkey;
		
		_gameInfo = JdGameSdkApi.getInstance().getJdGameInfo(act);
		
	}
	
	public static void pay() {
		
		 JdBuyInfo buyInfo = new JdBuyInfo();
		 buyInfo.setGameId(_gameInfo.getGameId());// 游戏ID
		 buyInfo.setGameName(_gameInfo.getGameName());// 游戏名称
		 buyInfo.setGameServerNum("GameServerNum"); // 游戏区服
		 buyInfo.setPlayerAccount("PlayerAccount");//游戏帐号
		 buyInfo.setBuyAmount(1);//购买数量
		 buyInfo.setOrderKey(_appkey);//商品对应的标识符
		 buyInfo.setExtend("Extend");//透传字段
		 buyInfo.setNeedCheckChange(true);
		 buyInfo.setCanChangeAmount(false); //购买金额是否可以被修改
		 
		 JdGameSdkApi.getInstance().buyGameCoin(_act, buyInfo);
		
	}
	
	public static void doExitGame() {
		JdGameInfo gameInfo = JdGameSdkApi.getInstance().getJdGameInfo(_act);
	    JdGameSdkApi.getInstance().doExitGame(_act, gameInfo.getGameId());
	}
}
