/*
 * Decides whether the app's home-screen shortcut should count as present, and creates or removes
 * it by broadcasting launcher intents. hasShortCut checks three things in order: a list of device
 * models, then the installed version code against one saved in a buffer file, and only when those
 * match, a query of the launcher's favorites provider for a row titled with the app name. When the
 * versions differ, it saves the new version and broadcasts a removal, so the next call sees a
 * match. addShortCut and delShortCut both name the target activity by the runtime class of the
 * Context given to the constructor.
 */
package com.alritra.game.main;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.alritra.recorder.CBufDir;
import com.alritra.recorder.CValid;
import com.alritra.threecard.R;

import java.util.ArrayList;
import java.util.List;

public class CShortCut {
	Context context;
	/**
	 * Model strings compared exactly with Build.MODEL; any match makes hasShortCut return true
	 * without further checks.
	 */
	List<String> blacks;
	String TAG = CShortCut.class.getName();
	public CShortCut(Context context){
		this.context = context;
		this.blacks = new ArrayList<String>();
		this.blacks.add("HUAWEI Y 220T");
	}
	
	/**
	 * Walks every installed package's providers and returns the authority of the first provider
	 * whose read or write permission equals the argument. Returns null for a null permission or
	 * when nothing matches; hasShortCut then falls back to a fixed authority.
	 */
	static String getAuthorityFromPermission(Context context, String permission) {
		   if (permission == null) return null;
		   List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
		   if (packInfos != null) {
		     for (PackageInfo info : packInfos) {
		       if (info.providers != null) {
		         for (ProviderInfo provider : info.providers) {
		           if (permission.equals(provider.readPermission)) return provider.authority;
		           if (permission.equals(provider.writePermission)) return provider.authority;
		         }
		       }
		     }
		   }
		   return null;
		}
	
	/**
	 * Reads this app's versionCode through the AppContext singleton; -1 means the package info was
	 * not found, and callers treat -1 as unknown.
	 */
	public int GetVersion(){
		int nRet = -1;
		try {
			PackageManager pm = AppContext.getIns().getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(AppContext.getIns().getPackageName(), PackageManager.GET_CONFIGURATIONS);
			nRet = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return nRet;
	}
	
	/**
	 * True only when the buffer file holds an integer equal to the installed version code. For
	 * example, file "12" with versionCode 12 gives true, while "12" with 13, a non-numeric file or
	 * a version of -1 gives false.
	 */
	public boolean checkVersion(){
		boolean isVersionOK = false;
		String verFile = CBufDir.GetBufFile(CGetString.Get(R.string.product), CGetString.Get(R.string.localversion));
		String v =  CBufDir.readFile(verFile);
		int nVer = GetVersion();
		if(-1!= nVer && CValid.IsValidString(v)){
			try{
				int nVerFile = Integer.valueOf(v);
				if(nVer==nVerFile){
					isVersionOK = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return isVersionOK;
	}
	
    public boolean inBlacks(){
    	int nSize = blacks.size();
    	int n = 0;
    	for(n = 0; n < nSize; n++){
    		if(blacks.get(n).equals(Build.MODEL)){
    			return true;
    		}
    	}
    	return false;
    }
	public boolean hasShortCut()
	{
		boolean isShortCut= false;
		
		// Listed models skip the version check and the provider query and report the shortcut as
		// present.
		if(inBlacks()){
			isShortCut = true;
		}
		else if(!checkVersion()){
			// Saving the current version lets the next call pass checkVersion; this call still
			// returns false after broadcasting the removal.
			String verFile = CBufDir.GetBufFile(CGetString.Get(R.string.product), CGetString.Get(R.string.localversion));
			int nVer = GetVersion();
			// Nothing is written when the version is unknown, because -1 could never match a later
			// check.
			if(-1!=nVer){
				CBufDir.writeFile(verFile, String.valueOf(nVer));
			}
			delShortCut();
		}
		else{
			try
			{
				ContentResolver cr = context.getContentResolver();
				final String AUTHORITY = getAuthorityFromPermission(AppContext.getIns(), "com.android.launcher.permission.READ_SETTINGS");
				
				String URI_AUTHORITY = "";
				if(CValid.IsValidString(AUTHORITY)){
					URI_AUTHORITY = AUTHORITY;
				}
				else{
					// Used only when no provider declares the read-settings permission: below API
					// 8 the older launcher authority, otherwise the launcher2 one.
					if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO){
						URI_AUTHORITY = "com.android.launcher.settings";
					}
					else{
						URI_AUTHORITY = "com.android.launcher2.settings";
					}
				}
				
				final Uri CONTENT_URI = Uri.parse("content://" + URI_AUTHORITY + "/favorites?notify=true");
				// Rows are matched by title against the trimmed app name, so a shortcut renamed in
				// the launcher is not found.
				Cursor c = cr.query(CONTENT_URI, new String[]{"title","iconResource"}, "title=?", 
						new String[]{context.getString(R.string.app_name).trim()}, null);
				if (c != null && c.getCount() > 0){
					isShortCut = true;
				}
				if (c != null){
					c.close();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// Any failure in the lookup, such as a missing provider or a denied query, is
				// reported as the shortcut being present.
				isShortCut = true;
			}
		}
		return isShortCut;
		
	}
	
	public void addShortCut(){
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		 
        //快捷方式名称
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        //不允许重复创建
        intent.putExtra("duplicate", false);
        Intent mIntent = new Intent("android.intent.action.MAIN");
        //要添加快捷方式的activity
        mIntent.setClassName(context,context.getClass().getName());
        Log.i(TAG, "class name is "+context.getClass().getName());
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mIntent); 
        
        //快捷方式的图标
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context,R.drawable.icon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource); 
 
        //广播通知桌面去建立
        context.sendBroadcast(intent);
	}
	
	public void delShortCut(){
		Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");       
		//快捷方式名称
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));

		String appClass =  context.getClass().getName(); 
		// Builds the same component as addShortCut so the launcher can match the shortcut it
		// installed.
		ComponentName comp = new ComponentName(context.getPackageName(),  appClass);

		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));

		context.sendBroadcast(intent);
	}
}
