/*
 * Base of the per-module command handlers that CCmdMgr tries in order, with per-command reply
 * state.
 */
package com.alritra.js2java;

abstract public class CCmdProcessor {

	abstract public boolean process(CJSCmd c,OnJSCmdCall call);
	
	String callFunc;//回调函数
	String callBack;//根据回调函数产生的字符串
	String args;//调用网页时候的参数
}
