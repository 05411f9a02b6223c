/*
 * Singleton facade that forwards each call to the current ThreeCardActivity, so game code reaches
 * the user id, access token, game start, launch steps, views, reconnect and LED messages through
 * one object. It holds no state: each call looks up the activity again, so it follows whichever
 * instance getActivity returns at that moment.
 */
package com.alritra.main;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.threecard.ThreeCardActivity;

import org.json.JSONArray;

/**
 * 提供游戏接口
 */
public class CWndBridge 
{
 	static CWndBridge ins;
 	static String TAG = CWndBridge.class.getSimpleName();

 	/**
 	 * Created on first call and reused afterwards.
 	 */
 	public static CWndBridge getins() 
 	{
 		if (ins == null) 
 		{
 			ins = new CWndBridge();
 		}
 		return ins;
 	}
 	
 	
 	public void setmUserId(String uid) 
 	{
 		ThreeCardActivity.getActivity().setmUserId(uid);
 	}

 	
 	public String getmUserId() 
 	{
 		return ThreeCardActivity.getActivity().getmUserId();
 	}
 	
 	
 	public void setmAccessToken(String token) 
 	{
 		ThreeCardActivity.getActivity().setmAccessToken(token);
 	}

 	
 	public String getmAccessToken() 
 	{
 		return ThreeCardActivity.getActivity().getmAccessToken();
 	}
 	
 	
 	public void localGame()
	{
		ThreeCardActivity.getActivity().localGame();
	}
	
		
 	public void PlayGame(String Type, String room)
	{
		ThreeCardActivity.getActivity().PlayGame(Type, room);
	}
	
 	public void appFinishLaunching()
	{
		ThreeCardActivity.getActivity().appFinishLaunching();
	}
	
 	
 	public void resourceFinishLaunching()
	{
		ThreeCardActivity.getActivity().resourceFinishLaunching();
	}
	
	
 	public WebView getEmotionWebView(int index)
	{
		return ThreeCardActivity.getActivity().getEmotionWebView(index);
	}

 	
 	public RelativeLayout getRelativeLayout() 
 	{
 		return ThreeCardActivity.getActivity().getRelativeLayout();
 	}
 	
 	
 	public void Reconnect() 
 	{
 		ThreeCardActivity.getActivity().Reconnect();
 	}
 	
 	
 	public AlriTra.LoginListener getLoginListener()
 	{
 		// The activity itself is returned, so ThreeCardActivity implements AlriTra.LoginListener.
 		return  ThreeCardActivity.getActivity();
 	}


 	public void LED(JSONArray msgs) 
 	{
 		// Goes through AppContext.getMainActivity, which casts the same getActivity result to
 		// ThreeCardActivity.
 		AppContext.getMainActivity().LED(msgs);
 	}
 	
 	public String getLocalClassName() 
 	{
 		return ThreeCardActivity.getActivity().getLocalClassName();
 	}
}
