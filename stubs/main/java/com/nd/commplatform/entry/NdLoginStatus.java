// Stand-in for the platform SDK's login states (the SDK is not ours).
package com.nd.commplatform.entry;

public enum NdLoginStatus {
	NotLogin, GuestLogin, AccountLogin
}
