// Stand-in for the game's native library libmeiwei (not ours): a Robolectric shadow that takes
// MainActivity's five native methods and logs each call under the tag "libmeiwei".
package libmeiwei;

import android.util.Log;

import com.norlerio.meiwei91.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowActivity {
	public static final String TAG = "libmeiwei";

	@Implementation
	protected static void nativeInitSuccess(int initState) {
		Log.d(TAG, "nativeInitSuccess(" + initState + ")");
	}

	@Implementation
	protected static void nativeLoginSuccess(int loginState) {
		Log.d(TAG, "nativeLoginSuccess(" + loginState + ")");
	}

	@Implementation
	protected static void nativeIdSuccess(String accountID) {
		Log.d(TAG, "nativeIdSuccess(" + accountID + ")");
	}

	@Implementation
	protected static void nativeKeySuccess(String accountKey) {
		Log.d(TAG, "nativeKeySuccess(" + accountKey + ")");
	}

	@Implementation
	protected static void nativeRechargeClose(int rechargeState) {
		Log.d(TAG, "nativeRechargeClose(" + rechargeState + ")");
	}
}
