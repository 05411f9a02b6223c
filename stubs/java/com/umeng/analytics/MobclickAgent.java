// Stand-in for the Umeng analytics SDK: records each event in EVENTS and logs it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
	public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Only adds to EVENTS and logs; Umeng's SDK sends events to its servers instead.
	 */
	private static void record(String e) {
		EVENTS.add(e);
		Log.i("MobclickAgent", e);
	}

	public static void onPause(Context ctx) {
		record("pause " + ctx.getClass().getSimpleName());
	}

	public static void onResume(Context ctx) {
		record("resume " + ctx.getClass().getSimpleName());
	}

	public static void onEvent(Context ctx, String id, String label) {
		record("event " + id + " " + label);
	}

	public static void onEventDuration(Context ctx, String id, String label, long ms) {
		record("duration " + id + " " + label + " " + ms);
	}

	public static void reportError(Context ctx, String error) {
		record("error " + error);
	}
}
