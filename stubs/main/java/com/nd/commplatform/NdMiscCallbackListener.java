// Stand-in for the platform SDK's login and payment callbacks (the SDK is not ours).
package com.nd.commplatform;

public class NdMiscCallbackListener {
	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}
}
