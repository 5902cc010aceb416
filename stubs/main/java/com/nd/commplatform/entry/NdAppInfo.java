// Stand-in for the platform SDK's app settings (the SDK is not ours); the stand-in checks none.
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
	private Context mCtx;
	private int mAppId;
	private String mAppKey;
	private int mVersionCheckStatus;

	public void setCtx(Context ctx) {
		mCtx = ctx;
	}

	public void setAppId(int appId) {
		mAppId = appId;
	}

	public void setAppKey(String appKey) {
		mAppKey = appKey;
	}

	public void setNdVersionCheckStatus(int status) {
		mVersionCheckStatus = status;
	}
}
