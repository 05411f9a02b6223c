package com.alritra.game.SNS.Qihoo;

import java.util.Map;

/*
 * UI显示的回调接口 
 */
public interface TaskTermination {
	/**
	 * 
	 * 在主线程中回调请求结果
	 * 
	 */
	void callBack(Map<String, String> result);
}
