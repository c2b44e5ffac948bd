// Stand-in for the channel SDK's entry point, a sign-in and billing service that can't be had here.
// Each call writes one log line (tag SFOnlineHelper) and answers at once, on the calling thread.
// Nobody is signed in, nothing is paid and the channel has no exit dialog unless a test's own call
// (signIn, setPays, setExitDialog) says otherwise.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class SFOnlineHelper {
	private static final String TAG = "SFOnlineHelper";
	private static SFOnlineLoginListener loginListener;
	private static SFOnlineUser signedInUser;
	private static boolean pays;
	private static Boolean exitDialogAnswer;

	/** Test control: the account that login answers with, or null for none. */
	public static void signIn(SFOnlineUser user) {
		signedInUser = user;
	}

	/** Test control: whether pay succeeds. */
	public static void setPays(boolean paid) {
		pays = paid;
	}

	/** Test control: the answer of the channel's own exit dialog, or null for no dialog. */
	public static void setExitDialog(Boolean isexit) {
		exitDialogAnswer = isexit;
	}

	private static void log(String call, Activity activity, Object... args) {
		Log.i(TAG, call + "(" + activity.getClass().getSimpleName()
				+ (args.length == 0 ? "" : ", " + TextUtils.join(", ", args)) + ")");
	}

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		log("onCreate", activity);
		listener.onResponse("success", "init");
	}

	public static void onResume(Activity activity) {
		log("onResume", activity);
	}

	public static void onPause(Activity activity) {
		log("onPause", activity);
	}

	public static void onStop(Activity activity) {
		log("onStop", activity);
	}

	public static void onRestart(Activity activity) {
		log("onRestart", activity);
	}

	public static void onDestroy(Activity activity) {
		log("onDestroy", activity);
	}

	public static void setData(Activity activity, String key, String value) {
		log("setData", activity, key, value);
	}

	public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName) {
		log("setRoleData", activity, roleId, roleName, roleLevel, zoneId, zoneName);
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		log("setLoginListener", activity);
		loginListener = listener;
	}

	public static void login(Activity activity, Object custom) {
		log("login", activity, custom);
		if (signedInUser != null) {
			loginListener.onLoginSuccess(signedInUser, custom);
		} else {
			loginListener.onLoginFailed("no account signed in", custom);
		}
	}

	public static void logout(Activity activity, Object custom) {
		log("logout", activity, custom);
		if (loginListener != null) {
			loginListener.onLogout(custom);
		}
	}

	public static void pay(Activity activity, int price, String itemName, int count, String orderId,
			String notifyUrl, SFOnlinePayResultListener listener) {
		log("pay", activity, price, itemName, count, orderId, notifyUrl);
		if (pays) {
			listener.onSuccess(orderId);
		} else {
			listener.onFailed("unpaid");
		}
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		log("exit", activity);
		if (exitDialogAnswer == null) {
			listener.onNoExiterProvide();
		} else {
			listener.onSDKExit(exitDialogAnswer);
		}
	}
}
