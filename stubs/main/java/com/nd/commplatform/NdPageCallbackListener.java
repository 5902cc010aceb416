// Stand-in for the platform SDK's page callbacks (the SDK is not ours).
package com.nd.commplatform;

import android.app.Activity;

public class NdPageCallbackListener {
	public abstract static class OnPauseCompleteListener {
		public OnPauseCompleteListener(Activity activity) {
		}

		public abstract void onComplete();
	}

	public abstract static class OnExitCompleteListener {
		public OnExitCompleteListener(Activity activity) {
		}

		public abstract void onComplete();
	}
}
