// Stand-in for the platform SDK's init callback (the account and payment SDK is not ours).
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
	protected abstract void onComplete(int flag);

	/** The stand-in keeps no listener after init answers, so there is nothing to release. */
	public void destroy() {
	}
}
