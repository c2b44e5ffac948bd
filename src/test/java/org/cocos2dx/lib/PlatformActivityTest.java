/*
 * Drives a real AppActivity under Robolectric against the stubbed channel SDK and Lua bridge, and
 * checks what PlatformActivity did by reading the stubs' log lines from ShadowLog. Each test
 * starts from a reset SDK state and a fully set-up activity. SDK calls answer on the calling
 * thread, so their lines can be read at once. Answers to Lua are posted to the GL thread, so they
 * are read only after it drains. ShadowLog.clear between phases keeps earlier lines out of the
 * next assertion.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** PlatformActivity's Lua entry points, called as the game's Lua scripts call them on a running AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlatformActivityTest {
	private ActivityController<AppActivity> controller;

	/**
	 * The stub's sign-in, pay and exit-dialog settings are static, so they are reset before each
	 * test; otherwise one test's settings would leak into the next.
	 */
	@Before
	public void startApp() {
		SFOnlineHelper.signIn(null);
		SFOnlineHelper.setPays(false);
		SFOnlineHelper.setExitDialog(null);
		// setup() runs create, start and resume, which is why onCreate and onResume open the
		// lifecycle log.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** What reached the Lua bridge, once the GL thread has run all that was posted to it. */
	private List<String> lua() throws InterruptedException {
		// GLThread runs posts in order, so once this latch counts down, every answer posted before
		// it has run. The result holds all bridge lines since the last ShadowLog.clear, not only
		// the new ones, and five seconds without the latch fails the test instead of hanging it.
		CountDownLatch drained = new CountDownLatch(1);
		controller.get().runOnGLThread(drained::countDown);
		assertTrue(drained.await(5, TimeUnit.SECONDS));
		return messages("Cocos2dxLuaJavaBridge");
	}

	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The keys of the SDK's setData calls, in order. */
	private static List<String> sdkData() {
		List<String> keys = new ArrayList<>();
		for (String message : messages("SFOnlineHelper")) {
			if (message.startsWith("setData(")) {
				// For setData(AppActivity, exitServer, {...}), splitting on ", " yields
				// setData(AppActivity, then exitServer, then the value, so index 1 is the key.
				keys.add(message.split(", ")[1]);
			}
		}
		return keys;
	}

	@Test
	public void startInitsSdkAndHandsOnEachLifecycleStep() {
		// The stub's init listener answers success and init at once, and PlatformActivity writes
		// that pair to gamelog during setup.
		assertTrue(messages("gamelog").contains("SF_init=success init"));
		controller.pause().stop().restart().stop().destroy();
		// The whole SDK log must equal this list, so from setup to destroy PlatformActivity makes
		// no other SDK call: start is not handed on, and setLoginListener is not called.
		assertEquals(Arrays.asList("onCreate(AppActivity)", "onResume(AppActivity)", "onPause(AppActivity)",
				"onStop(AppActivity)", "onRestart(AppActivity)", "onStop(AppActivity)", "onDestroy(AppActivity)"),
				messages("SFOnlineHelper"));
	}

	@Test
	public void initPlatformAnswersSuccessOnGlThreadAndReleases() throws Exception {
		// Handle 0 gets neither an answer nor a release, so it stands for no callback.
		PlatformActivity.initPlatform(0);
		assertEquals(Arrays.asList(), lua());
		PlatformActivity.initPlatform(7);
		assertEquals(Arrays.asList("call 7 {\"tag\":\"success\"} on GLThread", "release 7 on GLThread"), lua());
	}

	@Test
	public void printLogWritesGamelog() {
		PlatformActivity.printLog("hello");
		assertTrue(messages("gamelog").contains("lua_log=hello"));
	}

	@Test
	public void loginAnswersAccountCallbackAndKeepsIt() throws Exception {
		PlatformActivity.setPlatformChangeAccountCallback(5);
		// Worked case: product P, channel 7, user u1 and token abc give the token {P} {7} abc and
		// the id u1, while productCode is answered as 0, not P.
		SFOnlineHelper.signIn(new SFOnlineUser("P", "7", "u1", "abc"));
		PlatformActivity.platformLogin();
		List<String> calls = lua();
		// Only one line: after login the account callback is kept, not released.
		assertEquals(1, calls.size());
		JSONObject answer = new JSONObject(calls.get(0).replaceAll("^call 5 | on GLThread$", ""));
		assertEquals("success", answer.getString("result"));
		assertEquals("{P} {7} abc", answer.getString("token"));
		assertEquals("u1", answer.getString("id"));
		assertEquals("0", answer.getString("productCode"));

		ShadowLog.clear();
		SFOnlineHelper.signIn(null);
		PlatformActivity.platformLogin();
		// A failed login answers the same kept callback, with result fail.
		assertTrue(lua().get(0).matches("call 5 \\{.*\"result\":\"fail\".*\\} on GLThread"));

		ShadowLog.clear();
		PlatformActivity.setPlatformChangeAccountCallback(6);
		// Setting a new callback releases the old handle at once, on the calling thread rather
		// than on GLThread.
		assertEquals(Arrays.asList("release 5 on " + Thread.currentThread().getName()), lua());
	}

	@Test
	public void logoutAnswersAccountCallback() throws Exception {
		PlatformActivity.setPlatformChangeAccountCallback(5);
		// Logging in first sets the SDK login listener that the stub's logout needs in order to
		// answer. lua() then drains the fail answer so that the clear removes it.
		PlatformActivity.platformLogin();
		lua();
		ShadowLog.clear();
		PlatformActivity.platformLogout();
		assertEquals(Arrays.asList("call 5 {\"result\":\"logout\"} on GLThread"), lua());
	}

	@Test
	public void payAnswersFailWithToastUnlessPaid() throws Exception {
		// With the stub unpaid, PlatformActivity shows the fail toast and answers fail. Either
		// way, handle 9 is released right after its one answer.
		PlatformActivity.platformPay("1", "desc", 600, "2500000金币", 10, "order1", 9);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("call 9 {\"result\":\"fail\"} on GLThread", "release 9 on GLThread"), lua());

		ShadowLog.clear();
		SFOnlineHelper.setPays(true);
		PlatformActivity.platformPay("1", "desc", 600, "2500000金币", 10, "order2", 9);
		assertEquals(Arrays.asList("call 9 {\"result\":\"success\"} on GLThread", "release 9 on GLThread"), lua());
	}

	@Test
	public void exitSendsExitServerThenAnswersEachOutcome() throws Exception {
		// With no exit dialog, exitServer is reported before the SDK's exit call, and the answer
		// is noProvide.
		PlatformActivity.platformExit(3);
		List<String> sdk = messages("SFOnlineHelper");
		assertEquals(Arrays.asList("setData(AppActivity, exitServer, {\"gamemoneyname\":\"金币\"})", "exit(AppActivity)"),
				sdk.subList(sdk.size() - 2, sdk.size()));
		assertEquals(Arrays.asList("call 3 {\"result\":\"noProvide\"} on GLThread", "release 3 on GLThread"), lua());

		ShadowLog.clear();
		SFOnlineHelper.setExitDialog(true);
		PlatformActivity.platformExit(3);
		// When the SDK's own dialog says exit, the answer is delayed on the main looper: nothing
		// has reached Lua after 299 ms, and it arrives at 300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
		assertEquals(Arrays.asList(), lua());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Arrays.asList("call 3 {\"result\":\"exit\"} on GLThread", "release 3 on GLThread"), lua());

		ShadowLog.clear();
		SFOnlineHelper.setExitDialog(false);
		// A dialog answer of no is handed on at once, with no delay to idle through.
		PlatformActivity.platformExit(3);
		assertEquals(Arrays.asList("call 3 {\"result\":\"noExit\"} on GLThread", "release 3 on GLThread"), lua());
	}

	@Test
	public void roleReportsFollowNewRoleLevelAndSwitch() {
		// A role with no stored level is new, so enterServer then createrole are reported. The
		// level text 30级 reaches the SDK as 30, and 30 is stored under the role id in the role
		// preferences.
		PlatformActivity.setRoleData("r1", "hero", "30级", "1", "zone1");
		assertEquals(Arrays.asList("enterServer", "createrole"), sdkData());
		assertTrue(messages("SFOnlineHelper").contains("setRoleData(AppActivity, r1, hero, 30, 1, zone1)"));
		assertEquals("30", controller.get().getSharedPreferences("role", Context.MODE_PRIVATE).getString("r1", ""));

		ShadowLog.clear();
		// The same role at the same level reports nothing; a raised level reports levelup alone.
		PlatformActivity.setRoleData("r1", "hero", "30级", "1", "zone1");
		assertEquals(Arrays.asList(), sdkData());
		PlatformActivity.setRoleData("r1", "hero", "31级", "1", "zone1");
		assertEquals(Arrays.asList("levelup"), sdkData());

		ShadowLog.clear();
		// Storing r2 at level 5 beforehand makes it a known role, so switching to it reports
		// enterServer without createrole or levelup.
		controller.get().getSharedPreferences("role", Context.MODE_PRIVATE).edit().putString("r2", "5").commit();
		PlatformActivity.setRoleData("r2", "mage", "5", "1", "zone1");
		assertEquals(Arrays.asList("enterServer"), sdkData());
	}

	@Test
	public void roleReportOfTypeNeedsCurrentRole() {
		ShadowLog.clear();
		// Before any role is set, a type-only report reaches no SDK call and only writes an error
		// line to gamelog.
		PlatformActivity.setRoleData("levelup");
		assertEquals(Arrays.asList(), messages("SFOnlineHelper"));
		assertTrue(messages("gamelog").contains("调用了setData报错"));

		PlatformActivity.setRoleData("r3", "hero", "2", "1", "zone1");
		ShadowLog.clear();
		// Once r3 is current, the type-only report sends that type and repeats r3's full role
		// data.
		PlatformActivity.setRoleData("levelup");
		assertEquals(Arrays.asList("levelup"), sdkData());
		assertTrue(messages("SFOnlineHelper").contains("setRoleData(AppActivity, r3, hero, 2, 1, zone1)"));
	}
}
