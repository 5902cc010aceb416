/*
 * Tests MainActivity against the stub platform SDK and a shadow of the game's native library. Each
 * test starts from a logged-out platform singleton and a freshly set-up activity. A test steers
 * the SDK by setting the singleton's next* fields, which the stub uses once each. What the game
 * receives is read back as log lines through game(), which first runs the main looper's queue, and
 * toasts are read from ShadowToast. Paths that end the process are checked through
 * assertShutsDown, which turns System.exit into an exception.
 */
package com.norlerio.meiwei91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdLoginStatus;
import com.norlerio.meiwei91.engine.AppEngine;
import com.norlerio.meiwei91.sdk91.Sdk91Engine;
import com.norlerio.meiwei91.utils.LocalSaveCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import exitguard.NoExitSecurityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * One static singleton serves every test, so its sign-in state would carry over without the
	 * logout in launch. A next* value that a test sets but never consumes also carries over,
	 * because launch does not reset those fields.
	 */
	private final NdCommplatform platform = NdCommplatform.getInstance();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// rechargeNeedsAnAccountLogin relies on this: it recharges before any login and expects
		// the "please log in" toast.
		platform.ndLogout(0, null);
		// setup() takes the activity through its start-up lifecycle, and the first launch is what
		// sends the single shortcut broadcast checked below.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Runs what was posted to the main thread, then returns what the game received since last asked. */
	private static List<String> game() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("libmeiwei")) {
			calls.add(item.msg);
		}
		// Clearing here makes each call return only what arrived since the previous call, so a
		// test can call game() just to discard a login's calls before its real check.
		ShadowLog.clear();
		return calls;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Exits of the process are turned into a SecurityException, so surefire's JVM lives on. */
	private static void assertShutsDown(ThrowingRunnable job) {
		// The old manager is restored in finally, so a failed assertion cannot leave System.exit
		// disabled for the tests that follow.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new NoExitSecurityManager());
		try {
			// NoExitSecurityManager builds its message as "exit " + status, so this checks that
			// the job exited with status 0 and not just that it threw.
			assertEquals("exit 0", assertThrows(SecurityException.class, job).getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// Also requires that the shutdown left the engine with no handler.
		assertNull(AppEngine.sharedInstance().getHandler());
	}

	private List<Intent> shortcuts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	@Test
	public void firstLaunchOfAVersionOffersTheShortcutOnce() {
		// The launch in @Before has already sent exactly one broadcast.
		assertEquals(1, shortcuts().size());
		Intent shortcut = shortcuts().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("meiwei", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.norlerio.meiwei91:drawable/icon", icon.resourceName);
		Intent start = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());

		// A second launch in the same test must not add a broadcast.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, shortcuts().size());
	}

	@Test
	public void initSdkReportsSuccessOrShutsDown() {
		activity.initSDK();
		// The stub's default init flag of 0 reaches the game as 1.
		assertEquals(Arrays.asList("nativeInitSuccess(1)"), game());

		platform.nextInitFlag = -1;
		activity.initSDK();
		// The failure is acted on only when the posted work runs, so the job is game(), which
		// idles the looper, and not initSDK itself.
		assertShutsDown(MainActivityTest::game);
	}

	@Test
	public void accountLoginPassesTheAccountBehindTheLoadingDialog() {
		activity.login();
		List<String> calls = game();
		// The stub picks a new uin and session id on each successful login, so both are read from
		// the platform after login. Order matters: id, then key, then success.
		assertEquals(Arrays.asList("nativeIdSuccess(" + platform.getLoginUin() + ")",
				"nativeKeySuccess(" + platform.getSessionId() + ")", "nativeLoginSuccess(1)"), calls);
		assertEquals("91帐号登录成功", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void guestLoginOnlyShowsAToast() {
		platform.nextLoginStatus = NdLoginStatus.GuestLogin;
		activity.login();
		assertEquals(Collections.emptyList(), game());
		assertEquals("游客登录成功", toast());
	}

	@Test
	public void otherLoginCodesReportFailure() {
		// The stub resets nextLoginCode to 0 after each login, so the code is set again on every
		// pass. Each non-zero code sends nativeLoginSuccess(0), and -31 shows the constant's name
		// as its toast.
		int[] codes = {-31, -12, -7};
		String[] toasts = {"ND_COM_GUEST_OFFICIAL_SUCCESS", "取消帐号登录", "登录失败，错误代码-7"};
		for (int i = 0; i < codes.length; i++) {
			platform.nextLoginCode = codes[i];
			activity.login();
			assertEquals(Arrays.asList("nativeLoginSuccess(0)"), game());
			assertEquals(toasts[i], toast());
		}
	}

	private void recharge(String orderId) {
		activity.recharge(orderId, 7, "gold", 1, 6f, 8f);
	}

	@Test
	public void rechargeNeedsAnAccountLogin() {
		recharge("order-1");
		assertEquals(Collections.emptyList(), game());
		assertEquals("请登录", toast());

		platform.nextLoginStatus = NdLoginStatus.GuestLogin;
		activity.login();
		// Discards the guest login's calls so that the next check sees only the recharge's.
		game();
		recharge("order-1");
		assertEquals(Collections.emptyList(), game());
		assertEquals("游客身份登录无法使用支付功能", toast());
	}

	@Test
	public void rechargeReportsWhetherTheOrderWasPaid() {
		activity.login();
		game();
		// The stub answers PAY_UNPAID unless told otherwise, which reaches the game as 0 with the
		// failure toast.
		recharge("order-1");
		assertEquals(Arrays.asList("nativeRechargeClose(0)"), game());
		assertEquals("购买失败", toast());

		// Both 0 and -6004 count as paid. nextPayCode falls back to PAY_UNPAID after each payment,
		// so it is set on every pass.
		int[] paid = {0, -6004};
		String[] toasts = {"购买成功", "订单已提交，充值短信已发送"};
		for (int i = 0; i < paid.length; i++) {
			platform.nextPayCode = paid[i];
			recharge("order-2");
			assertEquals(Arrays.asList("nativeRechargeClose(1)"), game());
			assertEquals(toasts[i], toast());
		}

		// An empty order id ends in a refusal toast and no call to the game at all.
		recharge("");
		assertEquals(Collections.emptyList(), game());
		assertEquals("您输入参数有错，无法提交购买请求", toast());
	}

	@Test
	public void logoutTaskSignsOut() {
		activity.login();
		game();
		// Runs the logout task straight through the SDK engine, with no argument; the following
		// game() lets any posted part run before the status is read.
		Sdk91Engine.getInstance().runTskById(Sdk91Engine.TASK_LOGOUT, null);
		game();
		assertEquals(NdLoginStatus.NotLogin, platform.ndGetLoginStatus());
	}

	@Test
	public void toolBarIsCreatedOnceThenShownAndHidden() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		activity.showToolBar();
		activity.showToolBar();
		game();
		// A single child after two showToolBar calls shows that the second call reuses the bar
		// instead of adding another view.
		assertEquals(1, content.getChildCount());
		View bar = content.getChildAt(0);
		assertEquals(View.VISIBLE, bar.getVisibility());

		activity.hideToolBar();
		game();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void downLoadVersionOpensOnlyANewerVersion() {
		activity.downLoadVersion("http://localhost/meiwei.apk", 1);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Version 1 starts nothing while 2 opens the URL, so only a version above the one in this
		// build triggers the view intent.
		activity.downLoadVersion("http://localhost/meiwei.apk", 2);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/meiwei.apk", view.getDataString());
	}

	@Test
	public void netStateTellsWifiFromMobileFromNone() {
		ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
		for (int i = 0; i < types.length; i++) {
			shadowOf(conn).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, true));
			// For example, wifi (i = 0) gives 2 and mobile (i = 1) gives 1; with no active network
			// the result is 0.
			assertEquals(2 - i, activity.getNetState());
		}
		shadowOf(conn).setActiveNetworkInfo(null);
		assertEquals(0, activity.getNetState());
	}

	@Test
	public void localStorageKeepsStringsInMeiweiPreferences() {
		MainActivity.setLocalStorage("level", "12");
		assertEquals("12", MainActivity.getLocalStorage("level"));
		assertEquals("12", activity.getSharedPreferences("MEIWEI", Context.MODE_PRIVATE).getString("level", null));
		// A missing key reads as "", not null.
		assertEquals("", MainActivity.getLocalStorage("missing"));
	}

	@Test
	public void comingBackFromTheBackgroundShowsThePausePage() {
		// With the shadow's default process list, the background round trip shows no toast.
		controller.pause().stop().restart().resume();
		assertNull(toast());

		ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.emptyList());
		// Once the activity manager reports no running processes, the same round trip brings up
		// the pause page and its toast.
		controller.pause().stop().restart().resume();
		assertEquals("欢迎回来", toast());
	}

	@Test
	public void backKeyExitsThroughTheExitPage() {
		// Here the exit happens inside onKeyDown itself, since the stub's ndExit completes at
		// once, so no looper idling is needed.
		assertShutsDown(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void activityResultZeroReportsInitOtherwiseShutsDown() {
		// Result 0 for request 5 reports init success; any other result exits straight from
		// onActivityResult.
		activity.onActivityResult(5, 0, null);
		assertEquals(Arrays.asList("nativeInitSuccess(1)"), game());

		assertShutsDown(() -> activity.onActivityResult(5, 1, null));
	}

	@Test
	public void unknownMessageShutsDown() {
		// 99 is a message the handler has no case for; the shutdown runs when the looper delivers
		// it, through game().
		AppEngine.sharedInstance().getHandler().sendEmptyMessage(99);
		assertShutsDown(MainActivityTest::game);
	}

	@Test
	public void destroyDropsTheEngineAndTheSaveCenter() {
		controller.pause().stop().destroy();
		assertNull(AppEngine.sharedInstance().getHandler());
		assertNull(AppEngine.sharedInstance().getContext());
		// false here means the save center no longer stores anything once the activity is
		// destroyed.
		assertFalse(LocalSaveCenter.getInstance().setDebugMode(true));
	}

	@Test
	public void saveCenterStoresOnlyBetweenInitAndReset() {
		LocalSaveCenter center = LocalSaveCenter.getInstance();
		center.saveTelLoginTime("1700000000");
		center.saveTelAT("token-1");
		// true means the value was stored, because @Before's launch has initialised the save
		// center.
		assertTrue(center.setDebugMode(true));
		SharedPreferences mwll = activity.getSharedPreferences("mwll", Context.MODE_PRIVATE);
		assertEquals("1700000000", mwll.getString("login_time_telecom", null));
		assertEquals("token-1", mwll.getString("access_token", null));
		assertTrue(center.isDebugMode(activity));

		center.reset();
		center.saveTelAT("token-2");
		// After reset, saves are dropped, so the earlier token stays in the preferences file.
		assertEquals("token-1", mwll.getString("access_token", null));
		assertFalse(center.setDebugMode(false));
		assertFalse(center.isDebugMode(activity));
	}
}
