/*
 * Base game activity that owns three popups: the web popup, the daily-login dialog and the
 * drop-down more menu. Pop builds a web popup but shows it only when page script sends a command
 * that CCmdMgr reports as ready, which runs ShowWnd on the UI thread. Other commands open a new
 * popup, start a game, send a callback to the page, quit or close. Subclasses react through the
 * discall hooks, and every call site checks discall for null. Close dismisses the web popup and
 * nulls popWnd on the UI thread, and each dismissal reaches discall.onDismiss.
 */
package com.alritra.game.pop;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.main.CGameDataMgr;
import com.alritra.game.main.CGetString;
import com.alritra.game.main.CUserInfo;
import com.alritra.game.statistic.eClickStat;
import com.alritra.js2java.CCmdMgr;
import com.alritra.js2java.COpenWndParams;
import com.alritra.js2java.OnJSCmdCall;
import com.alritra.log.Log;
import com.alritra.main.CWndBridge;
import com.alritra.threecard.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class PopBaseActivity extends Cocos2dxActivity {
	static String TAG = "PopBaseActivity";
	private NetPopupWindow popWnd;
	private LoginPopupWindow loginWnd;
	public OnPopDismiss discall;
    private morePopupWindow moreWnd;
    private View.OnClickListener itemsOnClick;
    /**
     * Set false by each Pop; while true, ShowWnd refuses to show the pending popup.
     */
    public boolean popwndCancel;
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);
    	
		// Handles clicks on the more menu's items. Rank, help and feedback each ask discall to
		// open a full-screen page at the server URL plus that item's path, then record a click
		// statistic; switch account goes to the SNS wrapper. Whatever the item, the menu is then
		// dismissed and forgotten.
		itemsOnClick = new View.OnClickListener() {  
	        public void onClick(View v) {  
	           
	        	if(v.getId() == R.id.rank){//排行榜
	        		String more =  CGetString.Get(R.string.urlserver) + CGetString.Get(R.string.rankurl);
		        	Log.d(TAG, "rankurl is "+more);
		        	COpenWndParams param = new COpenWndParams(NetPopupStyleEnum.FullScreen.toInt(),null,more,"","");
		        	if(discall != null){
		        		discall.onPop(v,param);
		        	}
		        	eClickStat.stat(eClickStat.Room_Charts);
	        	}else if(v.getId() == R.id.help){//帮助
	        		String more =  CGetString.Get(R.string.urlserver) + CGetString.Get(R.string.helpurl); 
		        	Log.d(TAG, "helpurl is "+more);
		        	COpenWndParams param = new COpenWndParams(NetPopupStyleEnum.FullScreen.toInt(),null,more,"","");
		        	if(discall != null){
		        		discall.onPop(v,param);
		        	}
		        	eClickStat.stat(eClickStat.Room_Help);
	        	}else if(v.getId() == R.id.fankui){//反馈
	        		String more =  CGetString.Get(R.string.urlserver) + CGetString.Get(R.string.feedbackurl); 
		        	Log.d(TAG, "feedbackurl is "+more);
		        	COpenWndParams param = new COpenWndParams(NetPopupStyleEnum.FullScreen.toInt(),null,more,"","");
		        	if(discall != null){
		        		discall.onPop(v,param);
		        	}
		        	eClickStat.stat(eClickStat.Room_Fadeback);
	        	}
	        	else if(v.getId() == R.id.switchAccount)//切换账号
				{	
	        		SNSWrapper.getInstance().switchAccount();
					eClickStat.stat(eClickStat.Room_ChangeUser);
				}
	        	
	            if(moreWnd!=null){
	            	moreWnd.dismiss(); 
	            	moreWnd = null;
	            }
	             
	        }  
	    };  

    }  
    
    /**
     * Runs on the UI thread once the page reports ready, and shows nothing if no popup exists or
     * the pending one was cancelled.
     */
    public void ShowWnd(){
    	if(popWnd != null && !this.popwndCancel){
    		this.popWnd.Show();
    		
    	}else{
    		Log.e(TAG, "pop wnd is null , can not show....");
    	}
    	
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// Reloads the web popup's page when the activity comes back to the foreground.
    	if(this.popWnd != null){
    		popWnd.Navigate();
    	}
    }
    
    public void Pop(final View v, final COpenWndParams param) {
        this.popwndCancel = false;
    	// Page-script commands arrive off the UI thread, on the WebView bridge thread, so the show
    	// and callback branches post to the UI thread, and Close posts its own dismissal.
    	OnJSCall call = new OnJSCall() {
			
			@Override
			public void OnJSCmd(String param) {
				CCmdMgr.getins().process(param, new OnJSCmdCall() {
					
					@Override
					public void OnShow() {
						Log.d(TAG, "net is ready to show...");
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ShowWnd();
							}
						});
						
					}
					
					@Override
					public void OnOpen(COpenWndParams param) {
						Log.d(TAG, "Open another wnd");
						if(discall!=null){
							Close();
							if(discall != null){
				        		discall.onPop(v,param);
				        	}
						}
					}
					
					@Override
					public void OnGame(String cmd, String room) {
						CWndBridge.getins().PlayGame(cmd, room);
						Close();
					}
					
					@Override
					public void OnCall(final String param) {
						Log.d(TAG, "popWnd js callback");
						runOnUiThread(new Runnable(){
							public void run(){
								if(popWnd!=null){
									popWnd.CallBack(param);
								}
							}
							
						});
					}
					@Override
					public void onQuit(){
						Log.d(TAG, "quit program");
						if(discall!= null){
							discall.onQuit();
						}
					}
					@Override
					public void OnClose() {
						Log.d(TAG, "Close wnd");
						Close();
					}
				});
			}
		};
		// Only the small back button clears popWnd here; the popup itself has already been
		// dismissed by closeClick.
		popWnd = new NetPopupWindow(this,param, call, new View.OnClickListener() {
            @Override
			public void onClick(View v)
            {
            	if ( v.getId() == R.id.btn_back){
            		if(popWnd!=null)
            		{
            			Log.d(TAG, "popWnd is set to null");
            			popWnd.dismiss();
            			popWnd = null;
            		}
            	}
            }
        });
		// Runs from ShowWnd: picks the full-screen or normal animation, tells discall a popup is
		// appearing, then centres the window on the anchor view; a failure to show is only
		// printed.
		popWnd.SetCall(new OnPopShowCall() {
			@Override
			public void onShow() {
				if(param.getStyle() == NetPopupStyleEnum.FullScreen.toInt()){
					popWnd.setAnimationStyle(R.style.AnimationFullPop);
				}
				else{
					popWnd.setAnimationStyle(R.style.AnimationNormalPop);
				}
				
				if(discall != null){
	        		discall.onNormalPop();
	        	}
	            try {
	            	popWnd.showAtLocation(v, Gravity.CENTER, 0, 0);
	            }catch (Exception e) {
				
	            	e.printStackTrace();
	            }
			}
		});
		
		// Every dismissal, whichever close path caused it, reaches discall.onDismiss.
		popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(discall != null){
	        		discall.onDismiss();
	        	}
			}
		});
    }
    
    /**
     * Callable from the bridge thread because the dismissal is posted to the UI thread; once it
     * runs, popWnd is null and a later ShowWnd logs an error instead of showing.
     */
    public void Close(){
		runOnUiThread(new Runnable(){
			public void run(){
				if(popWnd!=null)
        		{
        			Log.d(TAG, "popWnd is close and set to null");
        			popWnd.dismiss();
        			popWnd = null;
        		}
			}
			
		});;
    }
    
    public void Login(View v){
    	Log.i(TAG, "pop Login window here");
    	loginWnd = new LoginPopupWindow(this, new View.OnClickListener() {
            @Override
			public void onClick(View v)
            {
            	if(v.getId() == R.id.closeloginbtn){
            		if(loginWnd!=null)
            		{
            			loginWnd.dismiss();
            			loginWnd = null;
            		}
            	}
            }

        });
    	// Builds the reward labels by parsing each nsr_coin entry as a float and truncating it, so
    	// "1500.0" becomes "1500".
    	CUserInfo info =  CGameDataMgr.getIns().getUinfo();
    	int nSize = info.getNsr_coin().size();
    	List<String> coins = new ArrayList<String>();
    	for(int n = 0;n<nSize;n++){			
    		Float coinf = Float.valueOf(info.getNsr_coin().get(n).toString());
    		int coini = coinf.intValue();
    		coins.add(Integer.toString(coini));
    	}
    	// The streak is gdata entry 1, parsed as a double and truncated, so 3.0 gives 3; if the
    	// entry is missing or not numeric, nDays stays 0, which setInfo shows as day 1.
    	int nDays = 0;
    	try{
			String sDay = info.getGdata().get(1).toString();
			Log.d(TAG, sDay);
			nDays = (int)Double.parseDouble(info.getGdata().get(1).toString());
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	// Passes the coupon card money as the card denomination, which setInfo maps to 10 when it
    	// is not a known value.
    	loginWnd.setInfo(nDays, coins.toArray(new String[0]),info.getCoupon().getCardMoney(),info.getCoupon().getCount(),info.getCoupon().getCardCount());
		try {
			// Focus is enabled after showing, and LoginPopupWindow.dismiss clears it again.
			loginWnd.showAtLocation(v, Gravity.CENTER, 0, 0);
			loginWnd.setFocusable(true);
		}catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void PopupMoreWnd(View v){
    	Log.i(TAG, "pop more window here");
    	try{
    		// The menu drops below v and uses itemsOnClick, which dismisses it after any item
    		// click; exceptions while showing are only printed.
    		moreWnd = new morePopupWindow(this,itemsOnClick);//实现弹出窗口  
        	moreWnd.showAsDropDown(v);
        	moreWnd.setFocusable(true);
        	Log.i(TAG, "show more wnd");
        }catch(Exception e){
        	e.printStackTrace();
        }

	}


}
