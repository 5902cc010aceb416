/*
 * Wraps one private SharedPreferences file behind a single shared instance. init opens the file
 * from a Context, reset drops it, and each save or read goes through getEditor, which returns null
 * until init has run. Saves made while uninitialised are skipped silently, and reads then return
 * false.
 */
package com.norlerio.meiwei91.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalSaveCenter 
{
	private static final String LOCAL_SAVE_FILE_NAME = "mwll"; //本地配置保存文件名称
	private static final String FLAG_LOGIN_TIME_TELECOM = "login_time_telecom"; //电信登录时间
	private static final String FLAG_ACCESS_TOKEN_TELCOM = "access_token"; //保存长时间登录的AT
	private static final String FLAG_DEBUG_MODE_91 = "debug_mode"; //调试模式标识
	
	
	private static final int MODE_DEFAULT = Context.MODE_PRIVATE; //默认文件保存类型
	
	private static LocalSaveCenter mInstance = null;
	private SharedPreferences mSp = null; //用于保存应用配置
	
	private LocalSaveCenter(){}
	
	public static LocalSaveCenter getInstance()
	{
		synchronized (LocalSaveCenter.class) 
		{
			if(mInstance == null)
			{
				mInstance = new LocalSaveCenter();
			}
		}
		
		return mInstance;
	}
	
	public void init(Context ctx)
	{
		// Every later save and read depends on this; calling init again replaces the preferences
		// object.
		mSp = ctx.getSharedPreferences(LOCAL_SAVE_FILE_NAME, MODE_DEFAULT);
	}
	
	public void reset()
	{
		mSp = null;
	}
	
	/**
	 * Returns a new editor on each call, or null when init has not run or reset was called.
	 */
	private SharedPreferences.Editor getEditor()
	{
		SharedPreferences.Editor editor = null;
		if(mSp != null)
		{
			editor = mSp.edit();
		}
		
		return editor;
	}
	
	/* 存放电信登录时间 */
	public void saveTelLoginTime(String timeStamp)
	{
		SharedPreferences.Editor ed = getEditor();
		if(ed != null)
		{
			ed.putString(FLAG_LOGIN_TIME_TELECOM, timeStamp);
			// commit writes synchronously; its boolean result is ignored.
			ed.commit();
		}
	}
	
	/* 存放电信AccessToken */
	public void saveTelAT(String token)
	{
		SharedPreferences.Editor ed = getEditor();
		if(ed != null)
		{
			ed.putString(FLAG_ACCESS_TOKEN_TELCOM, token);
			ed.commit();
		}
	}
	
	/**
	 * Returns true when the value was put and committed without an exception. It returns false
	 * when uninitialised or after an exception, and commit's own result does not affect it.
	 */
	public boolean setDebugMode(boolean debugMode)
	{
		boolean isOK = false;
		try 
		{
			SharedPreferences.Editor ed = getEditor();
			if(ed != null)
			{
				ed.putBoolean(FLAG_DEBUG_MODE_91, debugMode);
				ed.commit();
				isOK = true;
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return isOK;
	}
	
	/**
	 * Uses the editor only as a check that init has run, then reads the stored flag, which
	 * defaults to false when never saved.
	 */
	public boolean isDebugMode(Context ctx)
	{
		SharedPreferences.Editor ed = getEditor();
		if(ed != null)
		{
			return mSp.getBoolean(FLAG_DEBUG_MODE_91, false); //默认非调试模式
		}
		
		return false;
	}
}
