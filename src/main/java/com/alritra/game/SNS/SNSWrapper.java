/*
 * Dispatches the login paths and bridges them to native code. LoginConfig keeps the chosen mode,
 * credentials and QQ token as static fields saved to a JSON file. autoLogin() reloads them and
 * replays that mode, while snsLogin(mode) and switchAccount() start a fresh flow. createSNSLogin
 * turns a mode constant into a new provider whose login() runs at once. Several entry points post
 * their work to the main activity's UI thread, and the native methods hand account data to the
 * native side.
 */
package com.alritra.game.SNS;

import com.alritra.appmgr.CPackageConfig;
import com.alritra.game.SNS.Qihoo.QihooLogin;
import com.alritra.game.SNS.qq.QQLogin;
import com.alritra.game.main.CGetString;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.alritra.main.CWndBridge;
import com.alritra.threecard.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SNSWrapper {
	private static SNSWrapper instance = null;
	
	public static int UID = 0;
	
	/**
	 * Process-wide static copy of the saved login choice; save() writes the current fields and
	 * get() overwrites them. nickname is neither saved nor loaded.
	 */
	public static class LoginConfig
	{
		static final String FILE_NAME = "login_config";
		
		/**
		 * -1 means no mode is chosen; it stays -1 if get() finds a file it cannot read or parse.
		 */
		public static int mode=-1;
		public static String snsid = "";
		public static String account="";
		public static String md5pass="";
		
		public static String qq_openid="";
		public static String qq_token="";
		public static String qq_expires_in="";
		
		public static String nickname="";
		
		/**
		 * Writes all fields except nickname as one JSON object. The stream is opened without
		 * append, so it truncates and each call replaces the previous file. JSON and IO errors are
		 * printed and not reported to the caller.
		 */
		public static void save()
		{
			JSONObject login = new JSONObject();
			try {
				login.put("mode", mode);
				login.put("snsid", snsid);
				login.put("account", account);
				login.put("md5pass", md5pass);
				

				login.put("qq_openid", qq_openid);
				login.put("qq_token", qq_token);
				login.put("qq_expires_in", qq_expires_in);
				
				String path = AppContext.getIns().getApplicationContext().getFilesDir().getAbsolutePath();
				File file = new File(path,FILE_NAME);
				file.createNewFile();
				FileOutputStream out = new FileOutputStream( file );
				try {
					out.write(login.toString().getBytes());
				} finally {
					out.close();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Chooses the mode in this order: a Mi client forces MI_LOGIN without touching the file;
		 * otherwise a missing file means GUEST_LOGIN; otherwise the saved fields are read back.
		 */
		public static void get()
		{
			
			//自动登陆默认的登陆方式
			String mi = CGetString.Get(R.string.client_mi);
			CGetString.Get(R.string.client_wan);
			// On the Mi client every other field keeps whatever it already held.
			if(CPackageConfig.client.equals(mi))//如果当前为小米平台，修改为小米登陆
			{
				mode= SNSLogin.MI_LOGIN;
			}
			else
			{
				String path = AppContext.getIns().getApplicationContext().getFilesDir().getAbsolutePath();
				File file = new File(path,FILE_NAME);
				if(!file.exists())
				{
					mode = SNSLogin.GUEST_LOGIN;
				}
				else
				{
					try {
						FileInputStream in = new FileInputStream( file );
						int length = (int)file.length();
						byte[] temp=new byte[length];
						try {
							in.read(temp, 0, length);
						} finally {
							in.close();
						}
						String json = EncodingUtils.getString(temp, "utf-8");
					
						JSONObject jconfig = new JSONObject(json);
						// Keys are read one by one, so a missing key stops here with earlier
						// fields updated and later ones unchanged; for example, a file lacking
						// qq_token still sets mode, snsid, account, md5pass and qq_openid.
						mode = jconfig.getInt("mode");
						snsid = jconfig.getString("snsid");
						account = jconfig.getString("account");
						md5pass = jconfig.getString("md5pass");
						
						qq_openid = jconfig.getString("qq_openid");
						qq_token = jconfig.getString("qq_token");
						qq_expires_in = jconfig.getString("qq_expires_in");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		
	}
	
	private SNSWrapper() {
		
	}
	
	/**
	 * Created lazily on the first call; later calls return the same object.
	 */
	public static SNSWrapper getInstance() {
		if (instance == null) {
			instance = new SNSWrapper();
		}
		return instance;
	}
	
	public String getDeviceId()
	{
		return AlriTra.DEVICE_ID;
	}
	public void snsLogin(int mode) {
		Log.i("Dizhu", String.format("SNSWrapper===snsLogin %%%%%%" + " mode === %d", 
				mode));
		UserInfoToFile userInfoToFile = new UserInfoToFile();
		userInfoToFile.readFile();

		Log.i("qq", "to qqLogin===1");
		// mode must be a provider mode; AUTO_LOGIN and unknown values give null here.
		SNSLogin snsLogin = createSNSLogin(mode);
		snsLogin.login();
		Log.i("qq", "to qqLogin===2");
	}
	public void autoLogin(int mode, String account, String password)
	{
		Log.i("snswrapper", "snswrapper, auto login");
		// Final copies let the anonymous Runnable capture the arguments; AlritraLogin.auto runs
		// later on the UI thread, not within this call.
		final String loginAccount = account;
		final String loginPassword = password;
		AppContext.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlritraLogin.auto(loginAccount, loginPassword);
			}
		});
	}
	/**
	 * LoginConfig is loaded first so the switch sees the saved mode. Mode -1, or a mode with no
	 * case here (SINAWB, ALRITRA), does nothing.
	 */
	public void autoLogin()
	{
		SNSWrapper.LoginConfig.get();
		Log.i("autoLogin", " autoLogin mode = "+SNSWrapper.LoginConfig.mode);
		
		switch(SNSWrapper.LoginConfig.mode)
		{
		case SNSLogin.QQ_LOGIN:
			{
				// A saved QQ mode resumes through LoginWithAccessToken with an empty uid and
				// token, rather than through login().
				createSNSLogin(SNSLogin.QQ_LOGIN).LoginWithAccessToken("", "");
			}
			break;
		case SNSLogin.MI_LOGIN:
			{
				snsLogin(SNSLogin.MI_LOGIN);
			}
			break;
		case SNSLogin.QIHOO_LOGIN:
			{
				snsLogin(SNSLogin.QIHOO_LOGIN);
			}
			break;
		case SNSLogin.WDJ_LOGIN:
			{
				snsLogin(SNSLogin.WDJ_LOGIN);
			}
			break;
			
		case SNSLogin.AUTO_LOGIN:
			{
				// Uses account and md5pass as just loaded by get().
				autoLogin(LoginConfig.mode, LoginConfig.account, LoginConfig.md5pass);
			}
			break;
		case SNSLogin.GUEST_LOGIN:
			{
				snsLogin(SNSLogin.GUEST_LOGIN);
			}
			break;
			  
		}
	}
	
	/**
	 * The client_360 client switches through Qihoo login; every other client uses Alritra account
	 * login.
	 */
	public void switchAccount()
	{
		String pack = CPackageConfig.client;
		if(pack.equals  ( CGetString.Get(R.string.client_360)) )
		{
			this.snsLogin(SNSLogin.QIHOO_LOGIN);		
			Log.i("Dizhu", " switchAccount.....222222222222");
		}
		else
		{
			Log.i("Dizhu", " switchAccount.....33333333333");
			this.snsLogin(SNSLogin.ALRITRA_LOGIN);
		}
	}
	public void alritraRegister() {
		Log.i("snswrapper", "snswrapper, retister");
		// Registration runs on the UI thread; its outcome arrives in the listener of
		// AlritraLogin.register, not here.
		AppContext.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlritraLogin.register();
			}
		});
	}
	public void snsLoginComplete() {
		
	}
	
	public void qqLoginWithAccessToken() {
		
	}
	
	/**
	 * Returns a new object on each call. Returns null for AUTO_LOGIN and any unknown mode.
	 */
	private SNSLogin createSNSLogin(int mode) {
		
		SNSLogin snsLogin = null;
		switch (mode) {
		case SNSLogin.QQ_LOGIN:
			Log.i("qq", "to QQ_LOGIN===1");
			snsLogin = new QQLogin();
			break;

		case SNSLogin.SINAWB_LOGIN:
			snsLogin = new SinaWbLogin();
			break;
			
		case SNSLogin.ALRITRA_LOGIN:
			Log.i("Dizhu", " create SNSLogin.ALRITRA_LOGIN:");
			snsLogin = new AlritraLogin();
			break;
		
		case SNSLogin.QIHOO_LOGIN:
			snsLogin = new QihooLogin();
			break;
		
		case SNSLogin.GUEST_LOGIN:
			Log.i("Dizhu", " create NSLogin.GUEST_LOGIN:");
			snsLogin = new GuestLogin();
			break;
		
		case SNSLogin.MI_LOGIN:
			snsLogin = new MiLogin();
			break;
			
		case SNSLogin.WDJ_LOGIN:
			snsLogin = new WdjLogin();
			break;
			
		default:
			break;
		}
		return snsLogin;
	}
	
	
	public void appFinishLaunching() {
		Log.i("snswrapper", "appFinishLaunching");
		// CWndBridge's launch hooks run on the main activity's UI thread, posted from whatever
		// thread calls these methods.
		AppContext.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CWndBridge.getins().appFinishLaunching();
			}
		});
	}
	public void resourceFinishLaunching() {
		Log.i("snswrapper", "appFinishLaunching");
		
		AppContext.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CWndBridge.getins().resourceFinishLaunching();
			}
		});
	}
	
	/**
	 * These are implemented natively; calling one before its library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	private native void jumpToMainMenu();
	
	public native void qihoologIn( int uid, String authcode );
	
	//cocos中设置用户信息的jni
	public native void setAccount( int uid, String authcode, String account, String md5pass, String nickname, int head );
	
	public native void loginFromSNS( String sns, String snsID, String nickName, String confirmUrl, final int sex );
	
	public native void showLoginScene();
	
	public native void switchLogin();
}
