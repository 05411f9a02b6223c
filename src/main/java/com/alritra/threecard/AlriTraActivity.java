/*
 * Runs a card game screen that hosts the native game surface and several full-screen views in one
 * ViewFlipper: logo, loading, play, connection error, room list and a waiting view. The startup
 * flow is as follows: appFinishLaunching loads resources on the GL thread, then
 * resourceFinishLaunching shows the loading view and starts auto login. onComplete parses the
 * login result, opens the connection and starts a 15 second load timeout. OnUpdate cancels that
 * timeout and builds the web-based room list, the heartbeat and the user header. Timer callbacks
 * and bridge callbacks are posted to mHandler or runOnUiThread, so view changes happen on the UI
 * thread. ViewManager.current is the shared state that back-key handling, resume and popups all
 * consult. Follow-up popups wait in a queue, and each dismissal releases the next one.
 */
package com.alritra.threecard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qihoopay.insdk.matrix.Matrix;
import com.alritra.appmgr.CAppMgr;
import com.alritra.appmgr.CPackageConfig;
import com.alritra.game.SNS.SNSLogin;
import com.alritra.game.SNS.SNSWrapper;
import com.alritra.game.main.CGameDataMgr;
import com.alritra.game.main.CGameInit;
import com.alritra.game.main.CGetString;
import com.alritra.game.main.CServerMgr;
import com.alritra.game.main.CShortCut;
import com.alritra.game.main.CStyle;
import com.alritra.game.main.CUserInfo;
import com.alritra.game.main.GameTypeEnum;
import com.alritra.game.main.OnGameDataUpdate;
import com.alritra.game.main.PopWndEnum;
import com.alritra.game.pay.PayCallWrapper;
import com.alritra.game.pop.JavaScriptInterface;
import com.alritra.game.pop.MyWebChromeClient;
import com.alritra.game.pop.MyWebViewClient;
import com.alritra.game.pop.NetPopupStyleEnum;
import com.alritra.game.pop.OnJSCall;
import com.alritra.game.pop.OnPopDismiss;
import com.alritra.game.pop.OnWebLoadCall;
import com.alritra.game.pop.PopBaseActivity;
import com.alritra.game.statistic.eClickStat;
import com.alritra.game.tools.AssetsImageManager;
import com.alritra.game.tools.CBitmapScale;
import com.alritra.game.tools.CDipPx;
import com.alritra.game.tools.CToast;
import com.alritra.game.tools.Tools;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.js2java.CCmdMgr;
import com.alritra.js2java.CFixUrl;
import com.alritra.js2java.COpenWndParams;
import com.alritra.js2java.OnJSCmdCall;
import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.alritra.recorder.CBufDir;
import com.alritra.recorder.CValid;
import com.alritra.ssl.connect.CConnectMgr;
import com.alritra.ssl.connect.CLocalCmdProcess;
import com.alritra.ssl.connect.ConnectionChangeReceiver;
import com.alritra.ssl.connect.NetConnectEnum;
import com.alritra.ssl.connect.OnC2JavaCmd;
import com.alritra.ssl.connect.onSocketClose;
import com.alritra.test.CLocalConfigSln;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the observer for game data, login results, native commands, popup dismissal
 * and socket close. Most of these callbacks can arrive off the UI thread, so they hop onto it
 * before touching views.
 */
public  class AlriTraActivity extends PopBaseActivity  implements OnGameDataUpdate,AlriTra.LoginListener,OnC2JavaCmd, OnPopDismiss,onSocketClose{
	
	public static String TAG= "AlriTraActivity";
	/**
	 * Time of the last "on mobile data" toast, in milliseconds. It starts at 0, so the first
	 * non-wifi check always shows the toast.
	 */
	static long netToast;
	/**
	 * Set in onCreate and returned by getActivity. It must be assigned before AlriTra.init reads
	 * it.
	 */
	static AlriTraActivity m_self;
	Handler mHandler;
	Timer waitingtime;
	TimerTask waitingtask;
	/**
	 * The flipper's own XML animations, saved in onCreate so they can be put back after
	 * showViewNoAnim clears them.
	 */
	Animation aniIn;
	Animation aniOut;
	Timer loadtime;
	/**
	 * Non-null only while a load timeout is counting; CountLoadTime uses it to avoid starting a
	 * second timer.
	 */
	TimerTask timeouttask;
	/**
	 * Six transparent WebViews created in onCreate and handed out by getEmotionWebView. Any index
	 * outside 0..5 throws.
	 */
	private WebView[] mEmotionWeb;
    private String mUserId;
    private String mAccessToken;
    private String mAuthorizationCode;
    /**
     * Gates the heartbeat. It is cleared in onPause and Reconnect, and set again in onResume and
     * after a successful login.
     */
    boolean bXintiao=true;
	/**
	 * Direction flag that setRoleAnimation flips on every tick.
	 */
	boolean up=true;
    /**
     * Stays false until the room page finishes loading; before that, showPops leaves the queue
     * untouched.
     */
    boolean bShowPop=false;
    /**
     * Set when the room page calls back; setUserInfo only pushes user JSON into the page once it
     * is true.
     */
    boolean bUserInfoChange=false;
    ViewManager mViewManager=new ViewManager();
    /**
     * Runs before onCreate and wires this instance into the shared singletons: data observer,
     * local command callback, popup callback (discall), and socket close handler. pops is created
     * here so that queueing works before any view exists.
     */
    public AlriTraActivity(){
    	super();
    	CGameInit.getIns().Init();
    	CGameDataMgr.getIns().AddOb(this);
    	mHandler=new Handler();
    	CLocalCmdProcess.getins().SetCall(this);
    	discall=this;
    	pops=new ArrayList<PopWndEnum>();
    	CConnectMgr.getins().setSocketCloseCall(this);
    	Log.i(TAG,"tail in AlriTraActivity() constructor ..\n");
    }
	
	ViewFlipper mMainFlipper;
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {
		Log.i("dizhu","create dizhu activity");
		Log.i(TAG,">>onCreate");
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		// Must come before AlriTra.init below, which receives getActivity().
		m_self=this;
		createShortCut();
		Matrix.init(this);
		// Each WebView gets a transparent background, no focus, and a software layer.
		mEmotionWeb=new WebView[6];
		for (int i = 0; i < 6; i++) {
			mEmotionWeb[i] = new WebView(this);
			mEmotionWeb[i].setBackgroundColor(0x0);
			mEmotionWeb[i].setWebViewClient(new MyWebViewClient(this));
			mEmotionWeb[i].setFocusable(false);
			// setLayerType only exists from Honeycomb on, hence the version guard.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)    
				mEmotionWeb[i].setLayerType(WebView.LAYER_TYPE_SOFTWARE, null); 
		}
		Log.i(TAG,"before add cocos2d-x view..\n");
		// The layout must be set before any findViewById below; the flipper's child order defines
		// the ViewManager indices.
		setContentView(R.layout.activity_main);
		mMainFlipper=(ViewFlipper)findViewById(R.id.main_flipper);
		RelativeLayout v=(RelativeLayout) mMainFlipper.findViewById(R.id.openglLayout);
		// Inserts the game render view from the base class into the play page of the flipper.
		v.addView(getRelativeLayout());
		
		aniIn = mMainFlipper.getInAnimation();
		aniOut = mMainFlipper.getOutAnimation();

		// One background drawable from assets is shared by the loading, error, room list and
		// waiting screens.
		Drawable da= AssetsImageManager.getDrawable(this, "common_background.png");
		LinearLayout loading_bg_layout=(LinearLayout)findViewById(R.id.loading_bg_layout);
		loading_bg_layout.setBackgroundDrawable(da);
		RelativeLayout error_wronglayout=(RelativeLayout)findViewById(R.id.error_wronglayout);
		error_wronglayout.setBackgroundDrawable(da);
		LinearLayout TCmain_roomlist_bg=(LinearLayout)findViewById(R.id.TCmain_roomlist_bg);
		TCmain_roomlist_bg.setBackgroundDrawable(da);
		LinearLayout wainting_bg=(LinearLayout)findViewById(R.id.wainting_bg);
		wainting_bg.setBackgroundDrawable(da);
		
		da= AssetsImageManager.getDrawable(this, "ddz_play_anim_nm_win.png");
		ImageView waiting_role=(ImageView)findViewById(R.id.waiting_nm);
		waiting_role.setBackgroundDrawable(da);
		da= AssetsImageManager.getDrawable(this, "ddz_play_anim_dz_win.png");
		ImageView waiting_dz=(ImageView)findViewById(R.id.waiting_dz);
		waiting_dz.setBackgroundDrawable(da);
		// Starts the 300 ms bobbing loop for the two waiting figures; the timer runs until
		// onDestroy.
		startRoleAnimation();
		
		changeRoom=(ImageView)findViewById(R.id.changeroom);
		changeRoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			upRoomCall();
			}
		});
		
		// The device id has to be set before init so the SDK starts with it.
		AlriTra.DEVICE_ID = getMd5MacAddress();
		AlriTra.init(getActivity(), CGetString.Get(R.string.gameid),
				CPackageConfig.client, true, CGetString.Get(R.string.urlserver));
		AlriTra.PAY_CHANNEL = CPackageConfig.pay_channel;
		// Picks a pay SDK by matching the package's client string against resource strings; any
		// other client initialises no pay SDK here.
		if (CPackageConfig.client.equals(CGetString.Get(R.string.client_duoku))) {
			PayCallWrapper.getInstance().initDuoKuPay();
		} else if (CPackageConfig.client.equals(CGetString.Get(R.string.client_mi))) {
			PayCallWrapper.getInstance().initXiaoMiPay();
		}
		
	}

	/**
	 * The Timer thread cannot touch views, so each tick posts setRoleAnimation to mHandler, which
	 * was created on the main thread. The 300 ms period matches the animation duration, so one
	 * move ends as the next begins.
	 */
	void startRoleAnimation(){
		//设置更换位置
		waitingtime=new Timer();
		waitingtask=new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						setRoleAnimation();
					}
				});
			}
		};
		waitingtime.schedule(waitingtask, 0, 300);
	}
	/**
	 * Moves the two figures 2 px in opposite vertical directions and alternates on each call. With
	 * up=true, the first figure goes 0 to -2 and the second goes 0 to +2; the next call reverses
	 * both.
	 */
	void setRoleAnimation(){
		ImageView nm=(ImageView)findViewById(R.id.waiting_nm);
		ImageView dz=(ImageView)findViewById(R.id.waiting_dz);
		TranslateAnimation animationnm;
		TranslateAnimation animationdz;
		if(up){
			animationnm = new TranslateAnimation(0, 0, 0, -2); 
			animationdz = new TranslateAnimation(0, 0, 0, 2); 
			up=false;
		}
		else{
			animationnm = new TranslateAnimation(0, 0, 0, 2); 
			animationdz = new TranslateAnimation(0, 0, 0, -2); 
			up=true;
		}
		animationnm.setDuration(300);
		animationdz.setDuration(300);
		nm.startAnimation(animationnm);
		dz.startAnimation(animationdz);	
	}
	Timer fanpaitime;
	TimerTask fanpairesettask;
	/**
	 * Restarts all the card frame animations every 1400 ms, starting immediately, again via
	 * mHandler so the work runs on the UI thread.
	 */
	void fanpaiSet(){
		fanpaitime=new Timer();
		fanpairesettask=new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						setFanpaiAnimation();
					}
				});
			}
		};
		fanpaitime.schedule(fanpairesettask, 0, 1400);
	}	
	/**
	 * Switches to the error view without animation and re-binds both buttons. setOnClickListener
	 * replaces any earlier listener, so repeated calls do not stack handlers.
	 */
	void showTimeOut(){
		mViewManager.showViewNoAnim(ViewManager.VIEW_CONNECT_ERR);
		Button error_networksetting=(Button) findViewById(R.id.error_networksetting);
		CStyle.setButtonFocusChanged(error_networksetting);
		Button error_relogin=(Button) findViewById(R.id.error_relogin);
		CStyle.setButtonFocusChanged(error_relogin);
		View.OnClickListener click=new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.error_networksetting){
					// The settings button opens the system wifi settings; the relogin button goes
					// through Reconnect.
					eClickStat.stat(eClickStat.Load_NetSet);
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				}
				else if(v.getId()==R.id.error_relogin){
					Reconnect();
				}
			}
		};
		error_networksetting.setOnClickListener(click);
		error_relogin.setOnClickListener(click);
	}		
	@Override
	public void onSocketClose() {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				showTimeOut();
				}});	
		CConnectMgr.getins().Release();
	}
	/**
	 * Heartbeat stays off until onComplete reports a new successful login, and autoLogin leads
	 * back into onComplete.
	 */
	public void Reconnect() {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				bXintiao=false;
				mViewManager.showViewNoAnim(ViewManager.VIEW_LOADING);
				eClickStat.stat(eClickStat.Load_ReConnect);
				SNSWrapper.getInstance().autoLogin();
			    }});	
	}
	/**
	 * Switches to local play with an empty account (uid 0) and starts a robot game over the newly
	 * created connection.
	 */
	public void RebotMode() {
		AppContext.getIns().type=GameTypeEnum.Local;
		CConnectMgr.getins().CreateConnect();
		SNSWrapper.getInstance().setAccount(0,"", "", "", "", 0);
		localGame();
	}
	public void localGame() {
		// Commands sent with sendCmdToCpp in this class are JSON ending in a newline and a NUL
		// character.
		CConnectMgr.getins().sendCmdToCpp("{\"cmd\":\"jcall_robot_game\",\"params\":\"\"}\n\0");
    	mViewManager.showView(ViewManager.VIEW_PLAY);
	}	
	private void createShortCut() {
		CShortCut shortCut=new CShortCut(this);
		if(!shortCut.hasShortCut()){
			Log.i(TAG,"创建快捷方式");
			shortCut.addShortCut();
		}
	}
	void Toast(String s){
		CToast.Toast(this,s);
	}
	@Override
	protected void onPause() {
		Log.i(TAG,">>onPause");
		CGameInit.getIns().wakeMainLoop();
		super.onPause();
		MobclickAgent.onPause(this);	
		bXintiao=false;
		
	}
	@Override
	protected void onResume() {
		Log.i(TAG,">>>onResume");
		// The main loop is only kept running while the play view is showing, the same rule trans
		// applies.
		if(mViewManager.current!=ViewManager.VIEW_PLAY)
			CGameInit.getIns().sleepMainLoop();
		super.onResume();
		MobclickAgent.onResume(this);	
		bXintiao=true;
	}

	public ViewFlipper getMainFlipper(){
		return mMainFlipper;
	}
	@Override
	public void onDestroy() {
		Log.i(TAG,">>onDestroy");
		super.onDestroy();
		Matrix.onDestroy();
		CGameDataMgr.getIns().RemoveOb(this);
		// waitingtime is always created in onCreate; the other timers may never have started,
		// hence the null checks.
		waitingtime.cancel();
		if(fanpaitime!=null){
			fanpaitime.cancel();
		}
		if(heartime!=null){
			heartime.cancel();
		}
		KillCountTimer();
	}

	/**
	 * The waiting view only appears when the popup has no inline html and must load from a URL;
	 * onNormalPop later takes it back to the room.
	 */
	void PopWnd(View v,COpenWndParams param){
		if(!CValid.IsValidString(param.getHtml()))
			mViewManager.showViewNoAnim(ViewManager.VIEW_WAITING);
		super.Pop(v, param);
	}
	void CancelWaiting(){
		Log.d(TAG,"cancel waiting, back to view room");
		// popwndCancel is a base-class flag that marks the pending popup as abandoned.
		popwndCancel=true;
		mViewManager.showView(ViewManager.VIEW_ROOM);
	}
	void CloseWnd(){
		super.Close();
	}
	
	/**
	 * Returns false only with no connection at all. On any other connection that is not wifi, it
	 * toasts at most once per 2 hours (1000*60*60*2 = 7,200,000 ms) and still returns true.
	 */
	boolean checkNetState(){
		NetConnectEnum net=ConnectionChangeReceiver.getIns().getState();
		if(net==NetConnectEnum.NoConnect){
			return false;
		}
		else{
			if(net!=NetConnectEnum.ConnectWifi&&System.currentTimeMillis()-netToast>1000*60*60*2){
				Toast("当前使用数据流量");
				netToast=System.currentTimeMillis();
			}
	    	return true;
		}
	}

	/**
	 * Starts a load timeout unless one is already running. Ticks begin 3 s after the call and
	 * repeat every 3 s, each adding 3 to totalTime on the UI thread. After the fifth tick
	 * (totalTime 15, about 15 s), the timer stops, the error view shows and the connection is
	 * released. OnUpdate cancels it earlier.
	 */
	void CountLoadTime(){
		if(timeouttask==null){
			totalTime=0;
			loadtime=new Timer();
			timeouttask=new TimerTask() {
				@Override
				public void run() {
					
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							totalTime=totalTime+3;	
							Log.d(TAG, " loading time "+totalTime);
							if(totalTime>=15){
								KillCountTimer();
								showTimeOut();
								CConnectMgr.getins().Release();
							}
							
						}
						});
					
				}
			};
			loadtime.schedule(timeouttask, 3000, 3000);
		}
		
	}
	
	/**
	 * Called once the room page finishes loading; from then on, queued popups may be shown.
	 */
	void LoadDoneShowRoom(){
		KillCountTimer();
		bShowPop=true;
		showPops();
	}
	/**
	 * The view's background must be an AnimationDrawable or the cast fails. Stopping before
	 * starting makes it replay from the first frame.
	 */
	void Loading(ImageView v){
		AnimationDrawable anim = (AnimationDrawable) v.getBackground();
		anim.stop();
		anim.start();
	}
	public static AlriTraActivity getActivity(){
		return m_self;
	}
	/**
	 * Builds a stable device id as the lowercase hex MD5 of the wifi MAC. If the MAC is missing or
	 * is the placeholder, a random UUID stored in a buffer file is used instead. If the digest
	 * step throws, the raw MAC or UUID string is returned unhashed.
	 */
	public String getMd5MacAddress() {
	    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	    WifiInfo info = wifi.getConnectionInfo();
	    String mMacAddress=info.getMacAddress();
	    Log.d(TAG, "mac addr is "+mMacAddress);
	    // newer platforms give every app the same placeholder address
	    if(!CValid.IsValidString(mMacAddress) || mMacAddress.equals("02:00:00:00:00:00")){
	    	String path=CBufDir.GetBufFile(CGetString.Get(R.string.product), "md5.log");
	    	 File file = new File(path);
    	    // The first run creates and saves a UUID; later runs read the same file, so the id
    	    // stays the same across launches while the file exists.
    	    if(!file.exists()){
    	    	mMacAddress=UUID.randomUUID().toString();
    	    	CBufDir.writeFile(path, mMacAddress);
    	    }
    	    else{
    	    	mMacAddress=CBufDir.readFile(path);
    	    }
	    }

	    Log.d(TAG, "mac addr is "+mMacAddress);
	     try {
	     	//用MD5算法生成摘要
	         MessageDigest md5 = MessageDigest.getInstance("MD5");
	         char[] charArray = mMacAddress.toCharArray();
	         byte[] byteArray = new byte[charArray.length];
	         // Each char is cut to its low byte, which leaves the ASCII characters of a MAC or
	         // UUID unchanged.
	         for(int i = 0; i < charArray.length; i++)
	        	 byteArray[i] = (byte) charArray[i];
	         byte[] md5Bytes = md5.digest(byteArray);
	         StringBuffer hexValue = new StringBuffer();
	         for(int i = 0; i < md5Bytes.length; i++){
	        	  // Masking maps the signed byte to 0..255, and values under 16 get a leading
	        	  // zero. For example, -1 becomes "ff" and 10 becomes "0a", so the result is
	        	  // always 32 characters.
	        	  int val = ((int)md5Bytes[i])&0xff;
	        	  if(val < 0x10)
	        		 hexValue.append("0");
	        	  hexValue.append(Integer.toHexString(val));
	         }
	         Log.d(TAG, "device id is "+ hexValue.toString());
	         mMacAddress=hexValue.toString();
	        
	 	} catch (Exception e) {
	 			e.printStackTrace();
	 		}    
	    return mMacAddress;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try	{
		    super.onConfigurationChanged(newConfig);
		    if (this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
		    	Log.v("Himi", "onConfigurationChanged_ORIENTATION_LANDSCAPE");
		    	}
		    else if (this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
		    	Log.v("Himi", "onConfigurationChanged_ORIENTATION_PORTRAIT");
		    } 
		} catch (Exception e) {}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			boolean bLogin = false;
			if (data != null) {
				try {
					String result = data.getStringExtra("login_result_back");
					if (CValid.IsValidString(result)) {
						Log.d(TAG, "login result received");
						JSONObject json = new JSONObject(result);
						mAuthorizationCode = json.getString("code");
						SNSWrapper.LoginConfig.mode = SNSLogin.QIHOO_LOGIN;
						SNSWrapper.LoginConfig.save();
						Log.i("login", "qihu code received");
						AlriTra.snsLogin(this, "360:"+mAuthorizationCode, this);
						bLogin = true;
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (!bLogin) {   //360登录失败
				SNSWrapper.getInstance().snsLogin(SNSLogin.GUEST_LOGIN);
			}
			break;
		case 100:
			Log.i("zkzk","ProtocolConfigs.RESULT_CODE_PAY -- ProtocolConfigs.RESULT_CODE_PAY -- ProtocolConfigs.RESULT_CODE_PAY -- ");
			break;
		}
	}
	
	
	@Override
	public void onComplete(int responseCode, String message, String result) {
		Log.i(TAG, "Login result: message is " + message);
		if (responseCode == 0) {
			eClickStat.stat(eClickStat.Login_Succ);
			bXintiao=true;
			try {
				JSONObject jsonObject = AlriTraUtil.parseJson(result);
				jsonObject = jsonObject.getJSONObject("result");
				int uid = jsonObject.getInt("userId");
				String authcode = jsonObject.getString("authorCode");
				AlriTra.AUTHOR_CODE = authcode;
				AlriTra.UID = uid;
				// Either tcpsrv field may be absent; only the fields present replace the server
				// manager's values.
				if(jsonObject.has("tcpsrv")){
					JSONObject serv=jsonObject.getJSONObject("tcpsrv");
					if(serv.has("ip"))
						CServerMgr.getins().setIp(serv.getString("ip"));
					if(serv.has("port"))
						CServerMgr.getins().setPort(serv.getInt("port"));
					if(CLocalConfigSln.getins().isConf()){
						CLocalConfigSln.getins().initConfig(CServerMgr.getins().getIp(), CServerMgr.getins().getPort(), AlriTra.UID);
					}
				}
				AppContext.getIns().type=GameTypeEnum.Connect;
				
				runOnUiThread(new Runnable(){
       				public void run(){
       					CConnectMgr.getins().CreateConnect();
       				}});

				String uName = jsonObject.getString("userName");
				int isNew = jsonObject.getInt("isCreate");
				
				String modelName;
				// A new user with no name gets the device model as nickname. An empty model
				// becomes the guest prefix plus (uid+200), for example uid 1000 gives 1200. In the
				// QQ_LOGIN mode, the saved SNS nickname wins.
				if (isNew == 1 && !CValid.IsValidString(uName)) {  //游客模式
					String model=android.os.Build.MODEL;
					Log.i(TAG,"modeName.....11111111");
					if(model.equals("")){
						int nickID = AlriTra.UID+200;
						model = "游客"+nickID;
						Log.i(TAG,"modeName.....22222222222");
					}
					if (SNSWrapper.LoginConfig.mode == SNSLogin.QQ_LOGIN) {
						model=SNSWrapper.LoginConfig.nickname;
						Log.i(TAG,"modeName.....333333333333");
					}
					modelName = model;
				} else {
					modelName = uName;
					Log.i(TAG,"modeName.....444444444444");
				}
				Log.i("dizhu","account: set in guest");
				
				String account = jsonObject.getString("userEmail");
				String md5pass = "";
				// The saved password hash is passed along only for accounts with an email;
				// otherwise it stays empty.
				if(account.equals("")) { }
				else {
					md5pass	= SNSWrapper.LoginConfig.md5pass;
				}
				
				Log.i(TAG,">>setAccount");
				SNSWrapper.getInstance().setAccount(uid, authcode, account, md5pass, modelName, isNew);
				// Counts down until OnUpdate delivers user data; if that never arrives, the error
				// view appears after about 15 s.
				CountLoadTime();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.i(">>>>>>result33333333:","rrrrrrrrrrrrrDDDDDDDDDD");
			eClickStat.stat(eClickStat.Login_Fail);
			AppContext.getIns().type=GameTypeEnum.Local;

			runOnUiThread(new Runnable(){
   				public void run(){
   					showTimeOut();
   				}});	
		}
		
	}
	
	public WebView getEmotionWebView(int i){
		return mEmotionWeb[i];
	}

  	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	Log.i("key","activity onKeyDown");

    	// Only the first back press is handled; auto-repeats are ignored. The play view forwards
    	// it to the GL view, the error view exits, and the room view asks for confirmation. Any
    	// other view (loading, waiting, logo) is resolved by connection type: connected returns to
    	// the room and abandons the pending popup, local goes to the error view, and anything else
    	// exits.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {

			if(mViewManager.current == ViewManager.VIEW_PLAY)
    			getGLSurfaceView().onKeyDown(keyCode, event);
			else if(mViewManager.current == ViewManager.VIEW_CONNECT_ERR){
				Log.i("key","VIEW_CONNECT_ERR");
				CGameInit.getIns().exitMainLoop();
				finish();
			}
			else if (mViewManager.current == ViewManager.VIEW_ROOM){
					new AlertDialog.Builder(this).setTitle("确定要退出吗？")
					.setPositiveButton("确定", new Dialog.OnClickListener(){
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Log.i("key","VIEW_ROOM");
							CGameInit.getIns().exitMainLoop();
							finish();
						}})
					.setNegativeButton("取消", new Dialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}}).show();	
			}
			//网络请求界面消失
			else if(AppContext.getIns().type == GameTypeEnum.Connect){
				popwndCancel=true;
				mViewManager.showViewNoAnim(ViewManager.VIEW_ROOM);
			}
			else if(AppContext.getIns().type == GameTypeEnum.Local){
				popwndCancel=true;
				mViewManager.showViewNoAnim(ViewManager.VIEW_CONNECT_ERR);
			}
			else{
				CGameInit.getIns().exitMainLoop();
				finish();
			}
    		
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
            		AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
     
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
            		AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    	return true;
	}

	/**
	 * A view that fills its canvas with fully transparent black, for example as an invisible
	 * backdrop.
	 */
	public class ActivityWaitingBack extends View {
		public ActivityWaitingBack(Context context) {
			super(context);

		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawARGB(0, 0, 0, 0);
		}
	}

	/**
	 * Spinner view. The bitmap rotates around its own centre, 360000 degrees over 500000 ms, which
	 * is 720 degrees per second (two turns a second), linearly and forever. The bitmap is drawn
	 * only after setToDraw(true).
	 */
	public class ActivityWaitingView extends View {
		Resources mRes;
		Bitmap mBmp;
		public int mW, mH;

		public ActivityWaitingView(Context context) {
			super(context);

			Log.i("ActivityWaitingView", "create ActivityWaitingView");

			mRes = getResources();
			mBmp = BitmapFactory.decodeResource(mRes, R.drawable.spinner_wait);
			mW = mBmp.getWidth();
			mH = mBmp.getHeight();

			mRotateAnimation = new RotateAnimation(0, 360000, mW / 2, mH / 2);
			mRotateAnimation.setDuration(500000);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			mRotateAnimation.setInterpolator(new LinearInterpolator());

			startAnimation(mRotateAnimation);
		}

		private Animation mRotateAnimation = null;

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			if (bToDraw)
				canvas.drawBitmap(mBmp, 0,
						0, null);
		}

		private boolean bToDraw = false;

		public void setToDraw(boolean b) {
			bToDraw = b;
		}

		private Bitmap decodeResource(Resources resources, int id) {
			TypedValue value = new TypedValue();
			resources.openRawResource(id, value);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inTargetDensity = value.density;
			return BitmapFactory.decodeResource(resources, id, opts);
		}
	}

	/**
	 * Drawable callback that only logs invalidation and ignores scheduling requests.
	 */
	public class AnimationManager implements Drawable.Callback {

		@Override
		public void invalidateDrawable(Drawable who) {
			Log.i(TAG, "invalidateDrawable");
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
		}
		
	}

    /**
     * Asks the room page to switch to the other room list, sending "1" when curRoom is "0" and "0"
     * otherwise. Nothing is sent before initRoomlist has assigned room. curRoom itself only
     * changes when the page answers through OnCall.
     */
    public void upRoomCall(){
    	String str="0";
    	if(curRoom.equals("0")){
    		str="1";
    	}
    	if(room!=null){
    		JSONObject jcallback=new JSONObject();
    		JSONObject jcmd=new JSONObject();
    		JSONObject params=new JSONObject();
    		try {
    			jcmd.put("action", "goToRoomlist");
    			params.put("index", str);
    			jcmd.put("params", params);
    			
    			jcallback.put("callback", "");
    			jcallback.put("cmd", jcmd);
    			
    			jcallback.put("module", "common");
    			
    			
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		String callback=jcallback.toString();
    		// The regex \" matches each double quote and the replacement writes backslash plus
    		// quote, so {"callback":""} becomes {\"callback\":\"\"} inside the single-quoted JS
    		// argument.
    		callback=("javascript:myglobal.nativeCallJs('"+callback+"')").replaceAll("\\\"","\\\\\"");
    		Log.i(TAG,"js upRoomCall-------\n "+ callback);
    		room.loadUrl(callback);
    	}
    }
    Timer ledTimer;
    TimerTask ledTimerTask;
    void everyDayPops(){
    	boolean bPop=false;
		CUserInfo info=CGameDataMgr.getIns().getUinfo();
		//重入房间
		boolean bPlay=false;
		if(CValid.IsValidString(info.getLoc())){
			String str=info.getLoc();
			String[] arr=str.split("\\.");
			Log.d(TAG, "loc is "+str);
			if(4==arr.length&&!arr[0].equals("0")&&!arr[1].equals("0")&&!arr[2].equals("0")&&!arr[3].equals("0")){
				Log.d(TAG, "back to continue game - gameid:"+arr[0]+" roomid:"+arr[1]+" tableid -"+arr[2]+"seatId:"+arr[3]);
				CConnectMgr.getins().sendCmdToCpp("{\"cmd\":\"jcall_quick_start\",\"params\":" + arr[1]+ "}\n\0");
	    		mViewManager.showView(ViewManager.VIEW_PLAY);
	    		return ;
			}
		}
		if(!bPlay&&mViewManager.current!=ViewManager.VIEW_PLAY&&mViewManager.current!=ViewManager.VIEW_ROOM){
			mViewManager.showView(ViewManager.VIEW_ROOM);

		}
		
		String notice=info.getNoticeUrl();
		// For versions below 3, the alternative notice URL field is used.
		if(3>Tools.GetVersion())
			notice=info.getShowNoticeUrl();
		if(CValid.IsValidString(notice)){
			CFixUrl.eUrlType type=CFixUrl.AnalyzeUrl(notice);
			String url=CFixUrl.decodeUrl(notice, type);
			if(CValid.IsValidString(url)){
				PopWndEnum.EveryDayNotice.SetUrl(url);
				pops.add(PopWndEnum.EveryDayNotice);
			}
			// bPop is set even when the decoded URL is invalid and nothing was queued, so showPops
			// may run with an empty queue and simply return.
			bPop=true;
		}
		// The daily login popup needs both the first-of-day flag and a non-empty coin list.
		if(info.getDayfirst()==1&&info.getNsr_coin()!=null&&info.getNsr_coin().size()>0){
			
			pops.add(PopWndEnum.EveryDayLogin);
			bPop=true;
		}
		if(bPop)
			showPops();
    }
    /**
     * Called from the JS bridge thread, so the work is posted to the UI thread. The room string is
     * spliced in raw as the JSON params value, so it must be a valid JSON literal such as a
     * number.
     */
    public void PlayGame(String game , final String room){
    	runOnUiThread(new Runnable(){
    			public void run(){
	    			Log.i(TAG, "show play view -- send game play Cmd ----------- room id "+room);
	        		CConnectMgr.getins().sendCmdToCpp("{\"cmd\":\"jcall_quick_start\",\"params\":" +room + "}\n\0");
	        		mViewManager.showView(ViewManager.VIEW_PLAY);
        		}
    	 	});
    }
    
    public void popLoginWnd(View v){
    
    	Log.i("popLoginWnd","test");
    
    	super.Login(v);
    }
    public void popMoreWnd(View v){
    	
    	Log.i(TAG,"popMoreWnd");
    	super.PopupMoreWnd(v);
    }
    /**
     * Nulls both fields so that CountLoadTime can start a fresh timeout later.
     */
    void KillCountTimer(){
    	if(loadtime!=null||timeouttask!=null){
    		timeouttask.cancel();
			loadtime.cancel();
			loadtime=null;
			timeouttask=null;
    	}
    }
	@Override
	public void OnUpdate(String cmd) {
		KillCountTimer();
		if(cmd.equals(CUserInfo.cmd)){
			Log.i(TAG,"Get Userinfo, loading success! show next view");
	    	//更新版本检测
	    	if(CGameDataMgr.getIns().getUinfo().getUpUrl()!=null){
	    		PopUpdateWnd();
	    	}else{
	    		mHandler.post(new Runnable() {
					@Override
					public void run() { 
				    	if(heartime==null){
				    		Log.d(TAG, "show roomlist view -- second view");
				    		initRoomlist();
				    		heartime=new Timer();
				    		// hearttask is a single TimerTask instance, and a TimerTask cannot be
				    		// scheduled twice; the heartime==null guard keeps this to one call.
				    		heartime.schedule(hearttask, 6000, 6000);
				    	}
				    	
					}
				});
		    	setUserInfo();
	    	}
	    	
		}else if(cmd.equals("set_user")){
			setUserInfo();
		}
    	
	}
	
	/**
	 * The dialog cannot be cancelled or dismissed by touching outside; its one button starts the
	 * download and exits.
	 */
	void PopUpdateWnd(){
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle("版本更新")
				.setMessage("有新版本，赶快去下载把^_^!")
				.setIcon(R.drawable.icon)
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CAppMgr appmgr=new CAppMgr();
						appmgr.DownApp(CGameDataMgr.getIns().getUinfo().getUpUrl());
						CGameInit.getIns().exitMainLoop();
						finish();
					}}).create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}
	
	ImageView changeRoom=null;
	/**
	 * "0" or "1", as last reported by the room page; upRoomCall sends the opposite value.
	 */
	String curRoom="0";
	/**
	 * Seconds counted by the load timeout, in steps of 3.
	 */
	int totalTime=0;
	Timer heartime;
	TimerTask hearttask=new TimerTask() {
		@Override
		public void run() {
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					if(bXintiao){
						// Sent only while bXintiao is true. For UID 1000, this builds
						// {"cmd":"heart_beat","params":{"deviceId":"", "gameId":1, "userId":1000}}
						// followed by CRLF. It is queued with AddCmd rather than sendCmdToCpp.
						String cmd="{\"cmd\":\"heart_beat\",\"params\":{\"deviceId\":\"\", \"gameId\":1, \"userId\":";
						cmd=cmd+AlriTra.UID;
						cmd=cmd+"}}";
						Log.d(TAG, "hear beat cmd is "+cmd);
						cmd=cmd	+"\r\n";
						CConnectMgr.getins().AddCmd(cmd);
					}
				}
			});
		}
	};
	WebView room=null;
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void initRoomlist(){
		if(room==null)
			room=(WebView)findViewById(R.id.roomlist);
		MyWebViewClient client = new MyWebViewClient(this,new OnWebLoadCall(){
			@Override
			public void OnFinish() {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						LoadDoneShowRoom();
					}});
			}
		});
		room.setWebViewClient(client);
		OnJSCall call = new OnJSCall() {
			@Override
			public void OnJSCmd(String cmd) {
				Log.d(TAG,"receive js command "+ cmd);
				CCmdMgr.getins().process(cmd,new OnJSCmdCall(){
					@Override
					public void OnOpen(final COpenWndParams param) {
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								Log.d(TAG,param.toString());
				        		PopWnd(mMainFlipper,param);
				        		}});
					}
					@Override
					public void OnClose() {
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								CloseWnd();
				        		}});
					}
					@Override
					public void OnGame(String game, final String room) {
						PlayGame(game,room);
					}
					@Override
					public void OnCall(final String cmd) {
						Log.d(TAG,"js callback\n "+cmd);
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								// "0" and "1" are room-list selectors that update the switch icon.
								// Any other value is loaded into the page as a URL or javascript
								// call, and from then on user info changes are pushed to the page.
								if(cmd.equals("0")||cmd.equals("1")){
									curRoom=cmd;
									changeRoom.setImageResource(cmd.equals("0")?R.drawable.gotomatch:R.drawable.gotonomral);
								}
								else{
									room.loadUrl(cmd);
									bUserInfoChange=true;
								}
				        		}});
					}
					@Override
					public void OnShow() {
						runOnUiThread(new Runnable(){
			    			public void run() {
			    				ShowWnd();
			    				bUserInfoChange=true;
							}});
					}
					@Override
					public void onQuit() {
						Log.d(TAG,"quit program");
						finish();
					}});
			}};
			room.setFocusable(true);
		room.getSettings().setJavaScriptEnabled(true);

		room.getSettings().setPluginState(WebSettings.PluginState.ON);
		room.requestFocus();
		//设置背景透明
		room.setBackgroundColor(0);
		// Consuming long clicks stops the WebView's default long-press handling on the room page.
		room.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		room.addJavascriptInterface(new JavaScriptInterface(call), "_javascript_4_java_");
		String roomlist=CFixUrl.FixUrl(CGetString.Get(R.string.roomlist));
		Log.d(TAG, "roomlist url is "+roomlist);
		room.setWebChromeClient(new MyWebChromeClient(this));
		room.loadUrl(roomlist);
		
		ImageButton room_list_help_btn=(ImageButton)findViewById(R.id.room_list_help);
        CStyle.setButtonFocusChanged(room_list_help_btn);
        room_list_help_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The help, rank and friends buttons build their URL from the server base plus a
				// path and open full-screen. The other buttons pass a FixUrl result with style 0.
				String more=CGetString.Get(R.string.urlserver)+CGetString.Get(R.string.applist);
				Log.d(TAG,"app list url is "+ more);
				COpenWndParams param=new COpenWndParams(NetPopupStyleEnum.FullScreen.toInt(), null , 
						more, "", "");
        		PopWnd(v,param);
			}
		});
		
		ImageButton mission_btn=(ImageButton)findViewById(R.id.mission);
        CStyle.setButtonFocusChanged(mission_btn);
        mission_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				String more=CFixUrl.FixUrl(CGetString.Get(R.string.taskurl));
				Log.d(TAG,"taskurl is "+ more);
				COpenWndParams param=new COpenWndParams(0, null , 
						more, "", "");
        		PopWnd(v,param);
        		eClickStat.stat(eClickStat.Room_Task);
			}
		});
		ImageButton info_btn=(ImageButton)findViewById(R.id.info);
        CStyle.setButtonFocusChanged(info_btn);
        info_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				String more=CFixUrl.FixUrl(CGetString.Get(R.string.messageurl));
				Log.d(TAG,"message info url url is "+ more);
				COpenWndParams param=new COpenWndParams(0, null , 
						more, "", "");
        		PopWnd(v,param);
        		eClickStat.stat(eClickStat.Room_Msg);
			}
		});

		ImageView head_btn=(ImageView)findViewById(R.id.head);
        head_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Log.i(TAG, "setClass");
				intent.setClass(AlriTraActivity.this, UserInfoActivity.class);
				Log.i(TAG, "startActivity");
				startActivity(intent);
				Log.i(TAG, "After startActivity");
        		eClickStat.stat(eClickStat.Room_UserInfo);
			}
		});
		
		ImageButton store_btn=(ImageButton)findViewById(R.id.store);
        CStyle.setButtonFocusChanged(store_btn);
        store_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				String more=CFixUrl.FixUrl(CGetString.Get(R.string.shopurl));
				Log.d(TAG,"shopurl is "+ more);
				COpenWndParams param=new COpenWndParams(0, null , 
						more, "", "");
        		PopWnd(v,param);
        		eClickStat.stat(eClickStat.Room_Shop);
			}
		});
		ImageButton huodong_btn=(ImageButton)findViewById(R.id.huodong);
        CStyle.setButtonFocusChanged(huodong_btn);
        huodong_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				String more=CFixUrl.FixUrl(CGetString.Get(R.string.activityurl));
				Log.d(TAG,"activityurl is "+ more);
				COpenWndParams param=new COpenWndParams(0, null , 
						more, "", "");
        		PopWnd(v,param);
        		eClickStat.stat(eClickStat.Room_Activity);
			}
		});
        
        Button waiting_cancel_btn=(Button)findViewById(R.id.waiting_cancel);
        CStyle.setButtonFocusChanged(waiting_cancel_btn);
        waiting_cancel_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				CancelWaiting();
			}
		});
        
        //快速开始
        ImageButton quickstart=(ImageButton)findViewById(R.id.room_list_setting);
        CStyle.setButtonFocusChanged(quickstart);
        quickstart.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Log.i(TAG, "show play lottery view.....\n  ");
				// Quick start does not pick a room; it sends the amusement-layer command and
				// switches to play.
				CConnectMgr.getins().sendCmdToCpp("{\"cmd\":\"jcall_amusement_Layer\",\"params\":0}\n\0");
				mViewManager.showView(ViewManager.VIEW_PLAY);
				eClickStat.stat(eClickStat.Room_QuickStart);
			}
		});
        
        //充值
        ImageButton lottery=(ImageButton)findViewById(R.id.room_list_charge);
        CStyle.setButtonFocusChanged(lottery);
        // The charge button opens the same shop page and records the same statistic as the store
        // button.
        lottery.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				String more=CFixUrl.FixUrl(CGetString.Get(R.string.shopurl));
				Log.d(TAG,"shopurl is "+ more);
				COpenWndParams param=new COpenWndParams(0, null , 
						more, "", "");
        		PopWnd(v,param);
        		eClickStat.stat(eClickStat.Room_Shop);
			}
		});

        
        //选择排行榜
        ImageButton rank=(ImageButton)findViewById(R.id.room_rank);
        CStyle.setButtonFocusChanged(rank);
        rank.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				String more=CGetString.Get(R.string.urlserver)+CGetString.Get(R.string.rankurl);
				Log.d(TAG,"rankurl is "+ more);
				COpenWndParams param=new COpenWndParams(NetPopupStyleEnum.FullScreen.toInt(), null , 
						more, "", "");
        		PopWnd(v,param);
			}
		});

        ImageButton friends=(ImageButton)findViewById(R.id.room_friends);
        CStyle.setButtonFocusChanged(friends);
        friends.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				String more=CGetString.Get(R.string.urlserver)+CGetString.Get(R.string.friendsurl);
				Log.d(TAG,"friendsurl is "+ more);
				COpenWndParams param=new COpenWndParams(NetPopupStyleEnum.FullScreen.toInt(), null , 
						more, "", "");
        		PopWnd(v,param);
        		
			}
		});
	}
	
	/**
	 * Replays sixteen frame animations: eight on the loading view and eight on the waiting view.
	 */
	private void setFanpaiAnimation() {
		ImageView load=(ImageView)findViewById(R.id.loading1);
		Loading(load);
		ImageView load1=(ImageView)findViewById(R.id.loading2);
		Loading(load1);
		ImageView load2=(ImageView)findViewById(R.id.loading3);
		Loading(load2);
		ImageView load3=(ImageView)findViewById(R.id.loading4);
		Loading(load3);
		ImageView load4=(ImageView)findViewById(R.id.loading5);
		Loading(load4);
		ImageView load5=(ImageView)findViewById(R.id.loading6);
		Loading(load5);
		ImageView load6=(ImageView)findViewById(R.id.loading7);
		Loading(load6);
		ImageView load7=(ImageView)findViewById(R.id.loading8);
		Loading(load7);
		
		ImageView load8=(ImageView)findViewById(R.id.waiting_loading1);
		Loading(load8);
		ImageView load9=(ImageView)findViewById(R.id.waiting_loading2);
		Loading(load9);
		ImageView load10=(ImageView)findViewById(R.id.waiting_loading3);
		Loading(load10);
		ImageView load11=(ImageView)findViewById(R.id.waiting_loading4);
		Loading(load11);
		ImageView load12=(ImageView)findViewById(R.id.waiting_loading5);
		Loading(load12);
		ImageView load13=(ImageView)findViewById(R.id.waiting_loading6);
		Loading(load13);
		ImageView load14=(ImageView)findViewById(R.id.waiting_loading7);
		Loading(load14);
		ImageView load15=(ImageView)findViewById(R.id.waiting_loading8);
		Loading(load15);
	}

	/**
	 * The constants are child indices passed to setDisplayedChild, so their order must match the
	 * child order of main_flipper in the layout. current is -1 until the first switch.
	 */
	public class ViewManager {
		static final int VIEW_PLAY = 0;
		static final int VIEW_LOADING = 1;
		static final int VIEW_CONNECT_ERR=2;
		static final int VIEW_ROOM = 3;
		static final int VIEW_WAITING = 4;
		static final int VIEW_ALRITRA_LOGO = 5;
		public int current=-1;

		/**
		 * Switches with no animation. trans restores the animations only when the target is the
		 * play view.
		 */
		public void showViewNoAnim(int i){
			mMainFlipper.setInAnimation(null);
			mMainFlipper.setOutAnimation(null);
			trans(i);
		}
		
		/**
		 * Runs the main loop only for the play view and puts it to sleep for every other view.
		 * After showing play, the saved animations are restored, so the next switch animates
		 * unless the caller clears them.
		 */
		private void trans(int i) {
			current=i;
			if(i==VIEW_PLAY)
				CGameInit.getIns().wakeMainLoop();
			else
				CGameInit.getIns().sleepMainLoop();
			Log.i("viewManager", "view = " + i);
			mMainFlipper.setDisplayedChild(i);
			if (i == VIEW_PLAY ) {
				mMainFlipper.setInAnimation(aniIn);
				mMainFlipper.setOutAnimation(aniOut);
			}
		}

		/**
		 * Switches without animation into play and from play to room or loading; other switches
		 * use whatever animations are currently set.
		 */
		public void showView(int i) {
			if((current==VIEW_PLAY&&i==VIEW_ROOM)||
				(current==VIEW_PLAY&&i==VIEW_LOADING)||
				i==VIEW_PLAY){
				mMainFlipper.setInAnimation(null);
				mMainFlipper.setOutAnimation(null);
			}
			trans(i);
		}
	}
	/**
	 * 接收电量变化广播，只记录电量信息
	 */
	private BroadcastReceiver batteryActionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Logs the battery level and scale, defaulting to 0 and 100 when the extras are
			// missing.
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			Log.i(TAG, "Receive battery changed:" + level + "&&" + scale);
		}
	};
	private native void setSystemTime(int value);
	private native void setBatteryInfo(int battery,int charging);
	
	/**
	 * FIFO queue of popups waiting to be shown; showPops takes one per call, and onDismiss calls
	 * it again.
	 */
	List<PopWndEnum> pops;
	@Override
	public void OnGameOver(int iCancelType,final String url,String jiuji){
		Log.i(TAG, "onGameOver:call finish.");
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(checkNetState()&&AppContext.getIns().type == GameTypeEnum.Connect){
					Log.d(TAG, " on game over , to view room ");
					mViewManager.showView(ViewManager.VIEW_ROOM);
					if(70!=iCancelType){
						if(iCancelType!=0&&CValid.IsValidString(url)){
							String newhtml=CFixUrl.decodeUrl(url,CFixUrl.AnalyzeUrl(url));
							Log.d(TAG, "need to buy - "+newhtml);
							CFixUrl.eUrlType type=CFixUrl.AnalyzeUrl(newhtml);
							if(type==CFixUrl.eUrlType.eUrl){
								COpenWndParams params=new COpenWndParams(NetPopupStyleEnum.WithClose.toInt(), null , 
										CFixUrl.FixUrl(newhtml), null, null);
								PopWnd(mMainFlipper,params);
							}
							else{
								COpenWndParams params=new COpenWndParams(NetPopupStyleEnum.WithClose.toInt(), null , 
										null, newhtml,null);
								PopWnd(mMainFlipper,params);
							}
						}
						if(CValid.IsValidString(jiuji)){
							CFixUrl.eUrlType type=CFixUrl.AnalyzeUrl(jiuji);
							String	html=CFixUrl.decodeUrl(jiuji, type);
							if(CValid.IsValidString(html)){
								PopWndEnum.Jiuji.SetUrl(html);
								Log.d(TAG, "jiuji url type is "+type.toString()+" and url is "+jiuji);
								pops.add(PopWndEnum.Jiuji);
							}
						}
					}
				}
				else if(AppContext.getIns().type == GameTypeEnum.Local){
					// Already on the UI thread here, so this runs immediately.
					runOnUiThread(new Runnable(){
		   				public void run(){
		   					showTimeOut();
		   				}});	
				}
            	}});
	}

	@Override
	public void onDismiss() {
		showPops();
	}
	/**
	 * Returns at once with an empty queue or before the room page has loaded. Otherwise, 300 ms
	 * later, it removes the first entry: the daily login entry opens the login popup, and other
	 * entries open by URL type. An entry without a valid URL is dropped with nothing shown, and
	 * the rest of the queue waits for the next showPops.
	 */
	void showPops(){
		if(pops.isEmpty()||!bShowPop){
			return;
		}
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(!pops.isEmpty()){
					PopWndEnum e=pops.remove(0);
					if(e==PopWndEnum.EveryDayLogin)
						popLoginWnd(mMainFlipper);
					else if(CValid.IsValidString(e.GetUrl())){
						String url=e.GetUrl();
						CFixUrl.eUrlType type=CFixUrl.AnalyzeUrl(url);
						Log.d(TAG, "has url to show "+url+" and url type is " +e.toString());
						if(type==CFixUrl.eUrlType.eUrl){
							COpenWndParams params=new COpenWndParams(NetPopupStyleEnum.WithClose.toInt(), null , 
									url, null, null);
							PopWnd(mMainFlipper,params);
						}
						else{
							COpenWndParams params=new COpenWndParams(NetPopupStyleEnum.WithClose.toInt(), null , 
									null, url,null);
							PopWnd(mMainFlipper,params);
						}
					}
				}
			}}, 300);
	}
	/**
	 * Queues daily popups, toasts any relief grant, and fills the name, coin and head image. It
	 * then pushes the full user JSON to the room page as OnUserInfoChanged, but only once the page
	 * has made a callback.
	 */
	private void setUserInfo(){
		CUserInfo info=CGameDataMgr.getIns().getUinfo();
		everyDayPops();
		try{
			if(info.getBenefits().getIsSend()==1){
				Toast("今天第"+info.getBenefits().getCount()+"次领取救济金"+info.getBenefits().getChip());
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		if(info!=null){
			TextView text = (TextView) findViewById(R.id.user_name);
			text.setText(info.getUdata().getName());
			TextView text1 = (TextView) findViewById(R.id.coin);
			// Element 5 of the game data is shown as the coin value. It is parsed as a double and
			// truncated, so "12345.0" becomes 12345 and displays as "12,345".
			Object ob= info.getGdata().get(5);
			int coin=(int)Double.valueOf(ob.toString()).doubleValue();
			text1.setText(parseCoin(coin));
		}
		
		try{
			ImageView headImage=(ImageView)findViewById(R.id.head);
			Log.i(TAG, "性别"+info.getUdata().getSex());
			Bitmap headBitmap;
			// A sex value of "0" picks the male default head and anything else the female one;
			// either is rounded with an 8 dip corner radius.
			if(info.getUdata().getSex().equals("0")){
				headBitmap=BitmapFactory.decodeResource(mMainFlipper.getResources(),R.drawable.ddz_default_man);
			}
			else{
				headBitmap=BitmapFactory.decodeResource(mMainFlipper.getResources(),R.drawable.ddz_default_woman);
			}
			Bitmap rounderMap = CBitmapScale.toRoundCorner(headBitmap, CDipPx.dip2px(this, 8));
			headImage.setImageBitmap(rounderMap);	
			Log.i(TAG, "性别"+info.getUdata().getSex());
			
		}catch(Exception e){
			e.printStackTrace();
		}
		JSONObject jcallback=new JSONObject();
		JSONObject jcmd=new JSONObject();
		JSONObject jparams=new JSONObject();
		try {
			jparams.put("user", CGameDataMgr.getIns().getUinfoJson());
			jcmd.put("action", "OnUserInfoChanged");
			jcmd.put("params", jparams);
			
			jcallback.put("callback", "");
			jcallback.put("cmd", jcmd);

			
			jcallback.put("module", "common");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(bUserInfoChange){
			String callback=jcallback.toString();
			Log.d(TAG, "whole callparam is "+ callback);
			//单引号需转义，否则会截断JS字符串
			callback=("javascript:myglobal.nativeCallJs('"+callback.replace("'", "\\'")+"')").replaceAll("\\\"","\\\\\"");
			Log.i(TAG,"js callback-------\n "+ callback);
			WebView room=(WebView)findViewById(R.id.roomlist);
			room.loadUrl(callback);
		}
	}
	/**
	 * Walks the digits from the right and appends a comma after every third one, unless it was the
	 * first character. The buffer is then reversed. For example, 1234567 builds "765,432,1", which
	 * reverses to "1,234,567"; 123 stays "123".
	 */
	private String parseCoin(int coin) {
		String str=String.valueOf(coin);
		int i,size=3,count=0;
		StringBuffer pBuffer = new StringBuffer();
		for (i = str.length() - 1; i >= 0; i--) {
			count++;
			pBuffer.append(str.charAt(i));
			if (count % size == 0) {
				if (i > 0)
					pBuffer.append(",");
			}
		}
		return pBuffer.reverse().toString();
	}
	
	/**
	 * Shows the logo view and loads game resources on the GL thread; resourceFinishLaunching is
	 * the next step.
	 */
	public void appFinishLaunching() {
		mViewManager.showViewNoAnim(ViewManager.VIEW_ALRITRA_LOGO);
		Log.d(TAG," android appFinishLaunching -- init game resources");
		runOnGLThread(new Runnable(){
    			public void run(){
    				CGameInit.getIns().loadResource();
    			}});
	}
	
	/**
	 * Shows the loading view, starts the card animations, and begins auto login, whose result
	 * comes back through onComplete.
	 */
	public void resourceFinishLaunching(){
		Log.d(TAG, "resourceFinishLaunching");
		mMainFlipper.setInAnimation(aniIn);
		mMainFlipper.setOutAnimation(aniOut);
		mViewManager.showViewNoAnim(ViewManager.VIEW_LOADING);
		fanpaiSet();
		SNSWrapper.getInstance().autoLogin();
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmAccessToken() {
		return mAccessToken;
	}

	public void setmAccessToken(String mAccessToken) {
		this.mAccessToken = mAccessToken;
	}

	@Override
	public void onPop(View v, COpenWndParams param) {
		if(CValid.IsValidString(param.getUrl()))
			param.setUrl( CFixUrl.FixUrl(param.getUrl()));
		Log.d(TAG, "pop wnd in discall "+param.toString());
		final COpenWndParams p=param;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PopWnd(mMainFlipper, p);
			}
		});
	}


	@Override
	public void onQuit() {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Log.d(TAG, "quit ddz");
				CGameInit.getIns().exitMainLoop();
				finish();
        		}});
	}


	@Override
	public void onNormalPop() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mViewManager.current==ViewManager.VIEW_WAITING)
					mViewManager.showViewNoAnim(ViewManager.VIEW_ROOM);
			}
		} , 1500);
		
	}
	
	
}
