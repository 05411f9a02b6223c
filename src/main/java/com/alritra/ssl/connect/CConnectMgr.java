/*
 * Keeps a lazily created shared manager that owns the current CConnect and forwards commands,
 * callbacks and status queries to it. When no connection exists, these calls log an error and do
 * nothing, and IsConnect returns false. CreateConnect uses the socket-backed connection when
 * AppContext's type is GameTypeEnum.Connect and the local one otherwise, and gives only the socket
 * one the static handler. When that handler gets the connect-error message it starts Reconnect.
 * Reconnect polls GetStat on a timer, reports progress as jcall_net_* JSON commands and calls
 * ConnectErr once the timeout passes.
 */
package com.alritra.ssl.connect;

import android.os.Handler;
import android.os.Message;

import com.alritra.game.main.CGameDataMgr;
import com.alritra.game.main.GameTypeEnum;
import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.alritra.recorder.CValid;
import com.alritra.test.CTest;

import java.util.Timer;
import java.util.TimerTask;

public class CConnectMgr {
	
	static CConnectMgr ins;
	static String TAG = CConnectMgr.class.getSimpleName();
	/**
	 * Static handler shared by every connection this class creates; it reaches the manager through
	 * ins, so getins must have run before a connect-error message arrives.
	 */
	static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == CSocketConnect.SSLCONNECTERROR ){
				ins.Reconnect();
			}
		}
	};
	/**
	 * Current connection; null before CreateConnect and after Release, and every forwarding method
	 * checks for that.
	 */
	CConnect connect;
	CallJavaSocketFromNativeCode callNative;
	
	int totalTime = 0;
	int timeOut = 120;
	/**
	 * Creates the shared instance on first use; later calls return the same object.
	 */
	public static CConnectMgr getins(){
		if(ins==null)
			ins = new CConnectMgr();
		return ins;
	}
	
	public CConnectMgr(){
	}
	/**
	 * Polls the connection once a second, starting after one second. totalTime counts ticks, so
	 * with timeOut 120 the error is reported on the 121st tick, about 121 s later. A missing or
	 * non-positive setting falls back to 30, and test mode forces 6.
	 */
	void Reconnect(){
		totalTime = 0;
		try{
			timeOut = CGameDataMgr.getIns().getUinfo().getConnectTimeOut();
			Log.d(TAG, "reconnect time out is " + timeOut);
		}catch(Exception e){
			e.printStackTrace();
			timeOut = 30;
		}
		if(timeOut <=0)
			timeOut =30;
		if(CTest.bTest) {
			timeOut = 6;
		}
		final Timer timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				try{
					Log.d(TAG, "net reconnecting...");
					totalTime++;
					if(totalTime>timeOut){
						Log.d(TAG, "reconnect time out, net error ");
						timer.cancel();
						ConnectErr();
						return;
					}
					// Release nulls connect, so a timer still running after a release stops
					// quietly instead of polling.
					if(connect == null){
						timer.cancel();
						return;
					}
					int stat = connect.GetStat();
					// While the socket is still being rebuilt, the native side is told on every
					// tick that reconnecting is in progress.
					if(stat == eSocketStat.eReconnect.toInt()){
						Log.d(TAG, "reconnecting...");
						sendCmdToCpp("{\"cmd\":\"jcall_net_reconnecting\",\"params\":\"\"}\n\0");
					}
					else if(stat == eSocketStat.eFail.toInt()){
						Log.d(TAG, "reconnecFail, try again...");
						sendCmdToCpp("{\"cmd\":\"jcall_net_reconnect_fail\",\"params\":\"\"}\n\0");
						// A failed attempt is reported and another attempt starts at once, so
						// retries repeat each second until success or timeout.
						connect.ReConnect();
					}
					else if(stat == eSocketStat.eSucc.toInt()){
						// On success the timer ends without any message, and totalTime keeps its
						// count until the next Reconnect resets it.
						timer.cancel();
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
                    
			}
		};
		timer.schedule(task, 1000, 1000);
	}
	
	/**
	 * Reports the final network error to the native side first, then notifies the socket-close
	 * listener if one was set.
	 */
	void ConnectErr(){
		sendCmdToCpp("{\"cmd\":\"jcall_net_error\",\"params\":\"\"}\n\0");
		if(closeCall != null)
			closeCall.onSocketClose();
	}
	onSocketClose closeCall;
	public void setSocketCloseCall(onSocketClose call){
		closeCall = call;
	}
	public void sendCmdToCpp(String cmd){
		if(connect!=null){
			connect.sendCmdToCpp(cmd);
		}
		else{
			Log.e(TAG, "connect is null");
		}
	}
	public void AddCmd(String s){
		// A command is forwarded only if CValid.IsValidString accepts it; otherwise it is dropped
		// with a log entry.
		if(connect!=null && CValid.IsValidString(s)){
			connect.AddCmd(s);
		}
		else{
			Log.e(TAG, "connect or string is null");
		}
	}
	OnMsgCall call;
	/**
	 * The callback is stored and forwarded only while a connection exists, so call CreateConnect
	 * first or the callback is lost.
	 */
	public void SetCall(OnMsgCall _call){
		if(connect!=null){
			connect.SetCall(_call);
			call = _call;
		}
		else{
			Log.e(TAG, "connect is null");
		}
	}
	public boolean IsConnect(){
		boolean connected=false;
		if(connect!=null){
			connected = connect.IsConnect();
		}
		else{
			Log.e(TAG, "connect is null");
		}
		return connected;
	}
	/**
	 * After this, every forwarding method is a logged no-op until CreateConnect runs again.
	 */
	public void Release(){
		if(connect!=null){
			connect.Release();
			connect = null;
		}
		callNative = null;
	}
	/**
	 * Any existing connection is released first, so at most one connection is held through connect
	 * at a time.
	 */
	public void CreateConnect() {
		Release();
		if(AppContext.getIns().type == GameTypeEnum.Connect){
			connect = new CSocketConnect();
			connect.setHandler(handler);
		}
		else{
			connect = new CLocalConnect();
		}
		callNative = new CallJavaSocketFromNativeCode();
	}
}
