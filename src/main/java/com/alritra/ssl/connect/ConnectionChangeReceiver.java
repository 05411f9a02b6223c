/*
 * Tracks the device's network type and notifies registered OnNetCall observers when it changes. A
 * single lazily created instance computes the initial state on construction. RegistNetReceiver
 * subscribes it to connectivity broadcasts on the application context. Each broadcast recomputes
 * the state and calls onChange on every observer, but only if the result differs from the stored
 * state. getNetState prefers Wi-Fi and otherwise maps the mobile network subtype to a
 * NetConnectEnum value.
 */
package com.alritra.ssl.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alritra.log.Log;
import com.alritra.main.AppContext;

import java.util.ArrayList;
import java.util.List;

public class ConnectionChangeReceiver extends BroadcastReceiver{

	/**
	 * Creates the instance on first call; registering and unregistering both go through it, so the
	 * same object is added and removed.
	 */
	public static ConnectionChangeReceiver getIns() {
		if (ins == null){
			ins = new ConnectionChangeReceiver();
		}
		return ins;
	}
	
	static ConnectionChangeReceiver ins = null;
	
	public void AddOb(OnNetCall ob){
		obs.add(ob);
	}

	ConnectionChangeReceiver(){
		initState();
	}
	
	/**
	 * For a receiver registered this way, broadcasts arrive on the main thread, so onReceive and
	 * Update run there.
	 */
	public void RegistNetReceiver(){
		IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);  

		AppContext.getIns().registerReceiver(getIns(), mFilter);
	}
	
	public void UnRegistNetReceiver(){
		IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		AppContext.getIns().unregisterReceiver(getIns());
	}
	
	public NetConnectEnum getState(){
		return bConnect;
	}	
	
	void initState(){
		
		bConnect = getNetState();

		Log.i(TAG, "Net info is " + (bConnect == NetConnectEnum.NoConnect?"unconnected":"connected"));

	}

	static String TAG = ConnectionChangeReceiver.class.getSimpleName();
	
	List<OnNetCall> obs = new ArrayList<OnNetCall>();
	NetConnectEnum 		bConnect;

	/**
	 * Wi-Fi wins when connected; otherwise a connected mobile network is classified by subtype.
	 * For example, HSUPA maps to ConnectHSPA, and any unlisted subtype such as LTE maps to
	 * ConnectOther. A missing manager or no connected network gives NoConnect.
	 */
	NetConnectEnum getNetState() {
		NetConnectEnum nce;
		
		ConnectivityManager connectMgr = (ConnectivityManager) AppContext.getIns().getSystemService(Context.CONNECTIVITY_SERVICE);

	    if (null == connectMgr) {
	    	Log.i(TAG, "can not get ConnectivityManager ins");
	        nce = NetConnectEnum.NoConnect;
	    }
	    else {

	        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	        boolean bWifi = wifiNetInfo != null && wifiNetInfo.isConnected();
	        if (bWifi) {
	            nce = NetConnectEnum.ConnectWifi;
	        }
	        else {
	            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

	            boolean bMob = mobNetInfo != null && mobNetInfo.isConnected();
	            if (bMob) {
	                if (mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
	                    nce = NetConnectEnum.ConnectGPRS;
	                }
	                else if (mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
	                    nce = NetConnectEnum.ConnectCDMA;
	                }
	                else if (mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
	                    nce = NetConnectEnum.ConnectEDGE;
	                }
	                else if (mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0
	                        || mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A) {
	                    nce = NetConnectEnum.ConnectEVDO;
	                }
	                else if (mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA
	                        || mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA
	                        || mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA) {
	                    nce = NetConnectEnum.ConnectHSPA;
	                }
	                else if (mobNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS) {
	                    nce = NetConnectEnum.ConncetUMTS;
	                }
	                else {
	                    nce = NetConnectEnum.ConnectOther;
	                }
	            }
	            else {
	                nce = NetConnectEnum.NoConnect;
	            }
	        }
	    }
		
		return nce;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		
		NetConnectEnum state = getNetState();
		
		// Repeated broadcasts with the same result are ignored, so observers see only actual
		// changes.
		if (state != bConnect) {
			bConnect = state;
			Update();
		}
	}
	
	/**
	 * Observers receive the new state in the order they were added with AddOb.
	 */
	void Update(){
		
		Log.i(TAG, "update");

		int nSize = obs.size();
		
		for (int n = 0; n < nSize; ++n){
			
			Log.i(TAG, "update2");
			
			obs.get(n).onChange(bConnect);
		}
	}
	
}
