/*
 * Names twenty click events and reports one to Umeng analytics through MobclickAgent.onEvent under
 * the shared label "click", then writes a debug log. Each constant carries a code from 0 to 19.
 * toString maps that code back to text equal to the constant's own name, and that text is the
 * event id sent.
 */
package com.alritra.game.statistic;

import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.umeng.analytics.MobclickAgent;

public enum eClickStat {
	Load_LocalGame(0),
	Load_NetSet(1),
	Load_ReConnect(2),
	Login_Fail(3),
	Login_Succ(4),
	Room_Activity(5),
	Room_ChangeUser(6),
	Room_Charts(7),
	Room_Fadeback(8),
	Room_Help(9),
	Room_Jiaocha(10),
	Room_LocalGame(11),
	Room_More(12),
	Room_Msg(13),
	Room_Prize(14),
	Room_Qiandai(15),
	Room_QuickStart(16),
	Room_Shop(17),
	Room_Task(18),
	Room_UserInfo(19),
	;
	/**
	 * Codes follow declaration order from 0, so each equals the constant's ordinal.
	 */
	int code;
	static String label = "click";
	static String TAG = "eClickStat";
	private eClickStat(int c)
	{
		code = c;
	}

	
	/**
	 * A new constant needs a matching case here; without one its events are sent as "unknown
	 * statistic".
	 */
	public String toString()
	{
		String s ;
		switch(code)
		{
		case 0:
			s = "Load_LocalGame";
			break;
		case 1:
			s = "Load_NetSet";
			break;
		case 2:
			s = "Load_ReConnect";
			break;
		case 3:
			s = "Login_Fail";
			break;
		case 4:
			s = "Login_Succ";
			break;
		case 5:
			s = "Room_Activity";
			break;
		case 6:
			s = "Room_ChangeUser";
			break;
		case 7:
			s = "Room_Charts";
			break;
		case 8:
			s = "Room_Fadeback";
			break;
		case 9:
			s = "Room_Help";
			break;
		case 10:
			s = "Room_Jiaocha";
			break;
		case 11:
			s = "Room_LocalGame";
			break;
		case 12:
			s = "Room_More";
			break;
		case 13:
			s = "Room_Msg";
			break;
		case 14:
			s = "Room_Prize";
			break;
		case 15:
			s = "Room_Qiandai";
			break;
		case 16:
			s = "Room_QuickStart";
			break;
		case 17:
			s = "Room_Shop";
			break;
		case 18:
			s = "Room_Task";
			break;
		case 19:
			s = "Room_UserInfo";
			break;
		default:
			s = "unknown statistic";
			break;
		}
		
		return s;
	}
	
	static public void stat(eClickStat e){
		// Uses AppContext's main activity as the analytics context, so stat depends on that
		// activity being set.
		MobclickAgent.onEvent(AppContext.getMainActivity(), e.toString(), label);  
		Log.d(TAG, "event name is "+ e.toString());
	}
}
