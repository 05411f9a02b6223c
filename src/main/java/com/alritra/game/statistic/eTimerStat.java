/*
 * Names six timed events and reports one to Umeng analytics through MobclickAgent.onEventDuration
 * with the label "timer". Callers record the start and finish with setBegin and setEnd, then call
 * stat, which sends end minus begin as the duration. Each constant is one shared instance, so its
 * times persist between reports until they are overwritten.
 */
package com.alritra.game.statistic;

import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.umeng.analytics.MobclickAgent;

public enum eTimerStat {
Room_Actrivity_Timer(1),
Room_Jiaocha_Timer(2),
Room_Msg_Timer(3),
Room_Prize_Timer(4),
Room_Shop_Timer(5),
Room_Task_Timer(6),
;
int code;
/**
 * Both start at 0, so calling stat before either setter reports a duration of 0.
 */
long begin,end;
static String label = "timer";
static String TAG = "eTimerStat";

private eTimerStat(int c)
{
	code = c;
}


/**
 * Codes 1 to 6 map to text equal to each constant's own name, which becomes the event id.
 */
public String toString()
{
	String s ;
	switch(code)
	{
	case 1:
		s = "Room_Actrivity_Timer";
		break;
	case 2:
		s = "Room_Jiaocha_Timer";
		break;
	case 3:
		s = "Room_Msg_Timer";
		break;
	case 4:
		s = "Room_Prize_Timer";
		break;
	case 5:
		s = "Room_Shop_Timer";
		break;
	case 6:
		s = "Room_Task_Timer";
		break;
	default:
		s ="unknown";
		break;
	}
	
	return s;
}

public void setBegin(long time){
	begin = time;
}

public void setEnd(long time){
	end = time;
}

static public void stat(eTimerStat e){
	//time is specify unit :ms
	MobclickAgent.onEventDuration(AppContext.getMainActivity(), e.toString(), label, e.end -e.begin );
	Log.d(TAG, "timer event name is "+ e.toString() + " and time is " + (e.end - e.begin));
}
}
