/*
 * Callbacks for commands from the script side: a raw call string, opening and closing a window,
 * starting a game by match and room, showing, and quitting.
 */
package com.alritra.js2java;

public interface OnJSCmdCall 
{
	public void OnCall(String str);
	public void OnOpen(COpenWndParams params);
	public void OnClose();
	public void OnGame(String match, String room);
	public void OnShow();
	public void onQuit();
	
	/**
	 * Every method is empty.
	 */
	public OnJSCmdCall DEFAULT_CALL = new OnJSCmdCall()
	{
		@Override
		public void OnCall(String str) {	
		}
		@Override
		public void OnOpen(COpenWndParams params) {
		}
		@Override
		public void OnClose() {
		}
		@Override
		public void OnGame(String match, String room) {
		}
		@Override
		public void OnShow() {
		}
		@Override
		public void onQuit()
		{
		}
	};
	
}
