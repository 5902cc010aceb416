/*
 * Drives one start-up by hand under Robolectric: set up MainActivity, call initSDK and login, let
 * the main looper run, then print the last toast. Log output goes to the console, so each call the
 * game receives shows there.
 */
package com.norlerio.meiwei91;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start: launches MainActivity as the phone's launcher would, then initialises and logs in. */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.initSDK();
		activity.login();
		// Work the calls post to the main looper runs only here, so reading the toast before this
		// line could print an older toast or null.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
