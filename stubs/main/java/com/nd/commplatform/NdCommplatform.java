// Stand-in for the platform's account and payment SDK (sign-in and billing are not ours). It signs
// in locally and answers every payment unpaid; only a test's own call may set other answers.
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdLoginStatus;

import java.util.Random;
import java.util.UUID;

public class NdCommplatform {
	public static final int PAY_UNPAID = -18003;

	private static final NdCommplatform mInstance = new NdCommplatform();
	private static final Random RANDOM = new Random();

	/** What the next call answers; each is used once, then it falls back to its default. */
	public int nextInitFlag = 0;
	public int nextLoginCode = 0;
	public NdLoginStatus nextLoginStatus = NdLoginStatus.AccountLogin;
	public int nextPayCode = PAY_UNPAID;

	private NdLoginStatus mLoginStatus = NdLoginStatus.NotLogin;
	private String mLoginUin;
	private String mSessionId;
	private int mScreenOrientation;

	private NdCommplatform() {
	}

	public static NdCommplatform getInstance() {
		return mInstance;
	}

	public void ndInit(Activity act, NdAppInfo appInfo, OnInitCompleteListener listener) {
		int flag = nextInitFlag;
		nextInitFlag = 0;
		listener.onComplete(flag);
	}

	public void ndSetScreenOrientation(int orientation) {
		mScreenOrientation = orientation;
	}

	public void ndLogin(Context ctx, NdMiscCallbackListener.OnLoginProcessListener listener) {
		int code = nextLoginCode;
		NdLoginStatus status = nextLoginStatus;
		nextLoginCode = 0;
		nextLoginStatus = NdLoginStatus.AccountLogin;
		if (code == 0) {
			mLoginStatus = status;
			mLoginUin = String.valueOf(100000000L + RANDOM.nextInt(900000000));
			mSessionId = UUID.randomUUID().toString().replace("-", "");
		}
		listener.finishLoginProcess(code);
	}

	public NdLoginStatus ndGetLoginStatus() {
		return mLoginStatus;
	}

	public String getLoginUin() {
		return mLoginUin;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void ndLogout(int flag, Context ctx) {
		mLoginStatus = NdLoginStatus.NotLogin;
		mLoginUin = null;
		mSessionId = null;
	}

	/** Returns 0 when the request is taken; a request with no serial or no goods is refused. */
	public int ndUniPayAsyn(NdBuyInfo buyInfo, Context ctx, NdMiscCallbackListener.OnPayProcessListener listener) {
		if (buyInfo.getSerial() == null || buyInfo.getSerial().isEmpty() || buyInfo.getCount() < 1) {
			return -1;
		}
		int code = nextPayCode;
		nextPayCode = PAY_UNPAID;
		listener.finishPayProcess(code);
		return 0;
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		listener.onComplete();
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		listener.onComplete();
	}
}
