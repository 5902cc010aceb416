/*
 * Dispatches messages, on the thread it was created on, to the activity it was given. Init success
 * is passed to native code and the loading codes show or hide the dialog. Force-close and any
 * unknown code shut the process down; without an activity every message is ignored.
 */
package com.norlerio.meiwei91.engine;

import android.os.Handler;
import android.os.Message;

import com.norlerio.meiwei91.MainActivity;

public class MwMsgHandler extends Handler {
	
	public static final int MSG_FORCE_CLOSE = 0x02;
	public static final int MSG_91INIT_OK = 0x01;
	public static final int MSG_LOADING = 10;
	public static final int MSG_LOADING_HIDE = 11;
	
	private MainActivity mAct = null;
	
	public MwMsgHandler(MainActivity act) {
		mAct = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (mAct == null)return;
		
		switch (msg.what) {
		case MSG_91INIT_OK:
			MainActivity.nativeInitSuccess(1);
			break;
		case MSG_LOADING:
			mAct.showLoading("正在加载");
			break;
		case MSG_LOADING_HIDE:
			mAct.hideLoading();
			break;
		case MSG_FORCE_CLOSE:
		default:
			AppEngine.sharedInstance().shutDown();
			break;
		}
	}
}
