/*
 * Hosts the Cocos2d-x game activity and implements the platform interface on top of the 91
 * commplatform SDK. onCreate publishes the instance in a static field and initialises AppEngine,
 * whose handler and context the other methods then rely on. SDK init, login and recharge are
 * forwarded as task ids to Sdk91Engine, while toolbar changes are posted to the engine's handler.
 * Results go back to native code through the native callbacks, and the static storage helpers read
 * and write a private preferences file through the saved instance. Lifecycle hooks track whether
 * the app left the foreground so the SDK pause page is shown on return, while the back key and any
 * non-zero activity result lead to a process shutdown.
 */
package com.norlerio.meiwei91;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.norlerio.meiwei.IPlatformProtocol;
import com.norlerio.meiwei91.engine.AppEngine;
import com.norlerio.meiwei91.sdk91.OrderInfo;
import com.norlerio.meiwei91.sdk91.Sdk91Engine;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity implements IPlatformProtocol {
	private NdToolBar toolBar;
    /**
     * Set in onCreate and read by getInstance, the static storage helpers and the toolbar
     * runnable; it is null until the first onCreate.
     */
    public static MainActivity meiweiInstance;

	/**
	 * onStop and isAppOnForeground set this to false once the process is no longer foreground;
	 * onResume treats false as a return from the background, runs the SDK pause page once and sets
	 * it back to true.
	 */
	public boolean isAppForeground = true;
	public static final String TAG = "meiwei";

	public static final String APP_NAME = "meiwei";
	public static final String PREFS_NAME = "MEIWEI";
	public static int recharge_91;
    /***************************************************************************************************************************/
    // Do not modify or rename the following methods.
    public static native void nativeInitSuccess(int initState);   //success
    public static native void nativeLoginSuccess(int loginState);
    public static native void nativeIdSuccess(String accountID);
    public static native void nativeKeySuccess(String  accountKey);
    public static native void nativeRechargeClose(int rechargeState);
	/***************************************************************************************************************************/
	private ProgressDialog progressDialog;
    private OnInitCompleteListener mOnInitCompleteListener ;
    
    static {
    	// The static block runs when the class is first loaded, so the native library is in place
    	// before any native callback is invoked.
    	System.loadLibrary("meiwei");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Log.d(AppEngine.TAG, "*****************onCreate");
        super.onCreate(savedInstanceState);

        // Published before AppEngine.init so getInstance already returns this activity while init
        // runs.
        meiweiInstance = this;
        AppEngine.sharedInstance().init(this);
    }
    
    public static MainActivity getInstance()
    {
    	return meiweiInstance;
    }
    
	//检测网络状态 WIFI =2  移动网络=1 其他网络或无网络=0
	public int getNetState(){
		// Gives 2 for Wi-Fi and 1 for mobile; it gives 0 when there is no connectivity service, no
		// active network, or any other network type.
		int netState = 0, netType = 0;
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo networkInfo = conn.getActiveNetworkInfo();
			 if(networkInfo != null){
				 netType = networkInfo.getType();
				 if(netType == ConnectivityManager.TYPE_WIFI){
					 netState = 2;
				 }else if(netType == ConnectivityManager.TYPE_MOBILE){
					 netState = 1;
				 }
			 }else{
				 netState = 0;
			 }
		}
		return netState;
	}
    
	static public String getLocalStorage(String strKey)
	{
		// Depends on meiweiInstance being set; a missing key yields the empty string.
		SharedPreferences settings = getInstance().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);      
		return settings.getString(strKey, "");
	}

    static public void setLocalStorage(String strKey, String strValue)
    {
    	SharedPreferences settings = getInstance().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);      
         SharedPreferences.Editor editor = settings.edit();
         editor.putString(strKey, strValue);
         // commit writes synchronously before returning, so a getLocalStorage call that follows
         // sees the new value.
         editor.commit();
    }

	public void initSDK() {
		// The second argument carries task data; init and login need none, so null is passed.
		Sdk91Engine.getInstance().runTskById(Sdk91Engine.TASK_INIT91SDK, null);
	}

	public void login() {
		Sdk91Engine.getInstance().runTskById(Sdk91Engine.TASK_LOGIN91, null);
	}

	public void recharge(String orderId, int GoodsID, String GoodsName, int GoodsCount, float goodsPrice, float goodsOrgPric) {
	    // All purchase fields are packed into one OrderInfo that travels as the task payload.
	    OrderInfo order = new OrderInfo(orderId, GoodsID, GoodsName, GoodsCount, goodsPrice, goodsOrgPric);
		Sdk91Engine.getInstance().runTskById(Sdk91Engine.TASK_RECHARGE91, order);
	}

	public void showLoading(String tips)
	{
		// Each call replaces the stored reference, so hideLoading cancels only the most recently
		// shown dialog.
		progressDialog = new ProgressDialog(this);
		if (progressDialog != null) {
			progressDialog.setMessage(tips);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
	}
	
	public void hideLoading()
	{
		if (progressDialog != null) 
		{
			progressDialog.cancel();
			// Cleared so that a repeated hideLoading call does nothing.
			progressDialog = null;
		}
	}
	
	public void showToolBar(){
		// Posted to the engine handler, which was built during onCreate, so the toolbar is created
		// and shown on the thread that owns that handler.
		AppEngine.sharedInstance().getHandler().post(new Runnable() {

			@Override
			public void run() {
				Log.d(TAG,"*********************showToolBar---------------1");
				if (toolBar == null) {
					Log.d(TAG,"*********************showToolBar---------------2");
					// The toolbar is created once and reused by later show and hide calls; the
					// second argument is passed to NdToolBar.create as is.
					toolBar = NdToolBar.create(meiweiInstance,
							3);
				}
				if (toolBar != null) {
					Log.d(TAG,"*********************showToolBar---------------3");
					toolBar.show();
				}

			}
		});
	}
	
	public void hideToolBar(){
		AppEngine.sharedInstance().getHandler().post(new Runnable() {

			@Override
			public void run() {
				Log.d(TAG,"*********************hideToolBar---------------1");
				if (toolBar != null) {
					Log.d(TAG,"*********************hideToolBar---------------2");
					toolBar.hide();
				}
			}
		});

	}
	public void downLoadVersion(String strURL, int nVersionCode) {
		// Only a newer version than the installed one is downloaded, through the phone's browser.
		try {
			if (nVersionCode > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strURL)));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the own package cannot be found, nothing is downloaded and the error is only
			// logged.
			Log.d(TAG, e.toString());
		}
	}
		
		@Override
	    protected void onResume() {
		super.onResume();
		// The SDK pause page runs only after onStop has recorded a move to the background;
		// resetting the flag makes ordinary resumes skip it.
		if (!isAppForeground) {
			NdCommplatform.getInstance().ndPause(
					new NdPageCallbackListener.OnPauseCompleteListener(this) {

						@Override
						public void onComplete() {

							Toast.makeText(
									AppEngine.sharedInstance().getContext(),
									"欢迎回来", Toast.LENGTH_LONG).show();

						}

					});
			isAppForeground = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isAppOnForeground already stores its result in the flag; this assignment repeats it for
		// the background case.
		if (!isAppOnForeground()) {
			isAppForeground = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Drops the engine's handler and context and resets the SDK and storage singletons, so a
		// later onCreate rebuilds them through init.
		AppEngine.sharedInstance().reset();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Result code 0 is reported to native code as a successful init; any other code ends the
		// process.
		switch (resultCode) {
			case 0:
				nativeInitSuccess(1);
				break;
			default:
				AppEngine.sharedInstance().shutDown();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back always goes through the SDK exit page, and the process ends only when that page
			// completes; returning true stops the default back handling from finishing the
			// activity.
			NdCommplatform.getInstance().ndExit(new NdPageCallbackListener.OnExitCompleteListener(this) {
				
				@Override
				public void onComplete() {
					AppEngine.sharedInstance().shutDown();
				}
			});
			bRet = true;
		}
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		return bRet;
	}
	
	public boolean isAppOnForeground() {

		boolean isForeground = false;

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();

		// With no process list the app counts as background.
		if (appProcesses == null) {

			isForeground = false;
			isAppForeground = isForeground;
			return isForeground;

		}

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

			// Foreground means a running process whose name equals this package and whose
			// importance is foreground; if another app's activity covers the game, the importance
			// drops and the check fails.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

				isForeground = true;

				break;

			}

		}

		isAppForeground = isForeground;
		return isForeground;

	}
}
