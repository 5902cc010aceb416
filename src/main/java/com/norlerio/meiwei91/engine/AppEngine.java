/*
 * Holds the app-wide singleton that owns the main message handler and the activity context.
 * MainActivity calls init in onCreate, which wires the handler, local storage and the 91 SDK
 * engine to the activity. On the first launch of each new version code, init also broadcasts a
 * request to add a home-screen shortcut. reset drops these references and resets the dependent
 * singletons, and shutDown adds a process exit after it.
 */
package com.norlerio.meiwei91.engine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;

import com.norlerio.meiwei91.MainActivity;
import com.norlerio.meiwei91.R;
import com.norlerio.meiwei91.sdk91.Sdk91Engine;
import com.norlerio.meiwei91.utils.LocalSaveCenter;

public class AppEngine {
	
	public static final String TAG = "MEIWEI";
	public static final String PACKAGE_NAME = "com.norlerio.meiwei91";
	public static final String VERSION_CODE_TAG = "version_code";

	private static AppEngine mInstance = null;
	private MwMsgHandler mHandler = null;	// 主消息循环(MainActivity)
	private MainActivity mCtx;
	
	private AppEngine(){
	}
	
	/**
	 * Creation is guarded by the class lock, so concurrent first calls still produce a single
	 * instance.
	 */
	public static AppEngine sharedInstance(){
        synchronized (AppEngine.class) {
            if(mInstance == null) {
            	mInstance = new AppEngine();
            }
        }
		return mInstance;
	}
	
	public void reset() {
		mHandler = null;
		mCtx = null;
		Sdk91Engine.getInstance().reset();
		LocalSaveCenter.getInstance().reset();
	}
	
	public void shutDown() {
		reset();
		System.exit(0);
	}
	
	public MwMsgHandler getHandler(){
		// Null before init and after reset.
		return mHandler;
	}
	
	public Context getContext() {
		return mCtx;
	}
	
	//******************************************************************************************//
	
	public void init(MainActivity act) {
		mCtx = act;
		mHandler = new MwMsgHandler(act);
		LocalSaveCenter.getInstance().init(act);
		Sdk91Engine.getInstance().init(act);

		checkLaunch(act);
	}

	public void checkLaunch(MainActivity act) {
		
		if (checkIsFirstLaunched(act) ) {
			setUpShortCut(act);
		}
	}
	
	//check adding shortcut to desktop
	private boolean checkIsFirstLaunched(Context context) {
		// Compares the installed version code with the one saved last time in default preferences;
		// for example, saved 0 (never stored) and current 3 gives true and stores 3, so the next
		// start with 3 gives false.
		boolean isFirstLaunched = false;
		
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int currentVersion = info.versionCode;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			int lastVersion = prefs.getInt(VERSION_CODE_TAG,0);
			if(currentVersion > lastVersion) {
				isFirstLaunched = true;
				// Storing the version here means the shortcut request is sent once per new version
				// code, including after an upgrade.
				prefs.edit().putInt(VERSION_CODE_TAG, currentVersion).commit();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, e.toString());
			e.printStackTrace();
		}
		return isFirstLaunched;
	}
		
	/**
	* 初始化快捷方式
	*/
	private void setUpShortCut(MainActivity act) {
	
		Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		Parcelable icon = Intent.ShortcutIconResource.fromContext(act, R.drawable.icon);
		// Asks the launcher not to add a second shortcut when one already exists.
		addIntent.putExtra("duplicate", false); //不可重複創建
		Intent myIntent = new Intent(act, MainActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, act.getString(R.string.app_name));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
		act.sendBroadcast(addIntent);
		
	}
}
