/*
 * Bridges Lua game code to the SFOnlineHelper channel SDK for init, login, logout, pay, exit and
 * role reporting. Static entry points hop onto the UI thread, call the SDK, and return JSON
 * strings to Lua function handles run on the GL thread. Everything goes through s_instance, which
 * onCreate sets, so no static method may run before the activity is created, and setLuaCallback
 * casts it to AppActivity. Login events go to the handle stored by
 * setPlatformChangeAccountCallback. Role data is cached in mRoleInfo, and each role's last level
 * is kept in SharedPreferences to decide which role events to send.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.domain.RoleInfo;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformActivity extends Activity {
	private static final String TAG = PlatformActivity.class.getSimpleName();
	/**
	 * Lua function handle for login and logout events; 0 means none. It is not released after each
	 * event, so it can fire many times.
	 */
	private int changeAccountCallback; // 切换账号回调
	protected RoleInfo mRoleInfo;
	/**
	 * Preferences file "role", mapping role id to the last level stored for it.
	 */
	static SharedPreferences sp;
	/**
	 * Id of the last role reported in this process; null until setRoleData first runs.
	 */
	static String loginRoleId;
	private static PlatformActivity s_instance;

	/**
	 * 平台调用，初始化平台
	 */
	public static void initPlatform(final int luacallback) {
		Log.e(TAG, "调用了initPlatform");
		// Reports success at once without calling the SDK; the handle is released after the call.
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				JSONObject initData = new JSONObject();
				try {
					initData.put("tag", "success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setLuaCallback(luacallback, initData.toString());
			}
		});
	}

	/**
	 * 退出游戏
	 * 
	 * @param callback
	 */
	public static void platformExit(final int callback) {
		Log.e(TAG, "platformExit");
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A single object shared by all exit branches; each branch sets "result" and sends
				// it.
				final JSONObject exitResult = new JSONObject();
				try {
					JSONObject exitData = new JSONObject();
					exitData.put("gamemoneyname", "金币");
					SFOnlineHelper.setData(s_instance, "exitServer", exitData.toString());
					SFOnlineHelper.exit(s_instance, new SFOnlineExitListener() {

						@Override
						public void onNoExiterProvide() {
							try {
								exitResult.put("result", "noProvide");
								Log.e("gamelog", "exit result=noProvide");
								PlatformActivity.setLuaCallback(callback, exitResult.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onSDKExit(boolean isexit) {
							if (isexit) {
								// Confirmed exit is reported to Lua after a 300 ms delay; the
								// handle is released in every branch.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										try {
											exitResult.put("result", "exit");
											PlatformActivity.setLuaCallback(callback, exitResult.toString());
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, 300);

							} else {
								try {
									exitResult.put("result", "noExit");
									PlatformActivity.setLuaCallback(callback, exitResult.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 调用平台登陆接口
	 */
	public static void platformLogin() {
		Log.e(TAG, "调用了platformLogin");
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				// Created once per platformLogin call and shared by all later events, so keys
				// persist: after a success, a logout still sends token and id, with only "result"
				// overwritten.
				final JSONObject loginData = new JSONObject();
				SFOnlineHelper.setLoginListener(s_instance, new SFOnlineLoginListener() {

					@Override
					public void onLoginSuccess(SFOnlineUser user, Object extra) {
						StringBuffer token = new StringBuffer();
						try {
							loginData.put("result", "success");
							// Token format example: product code P, channel C, token T give "{P}
							// {C} T".
							loginData.put("token", token.append("{").append(user.getProductCode()).append("} {")
									.append(user.getChannelId()).append("} ").append(user.getToken()));
							loginData.put("id", user.getChannelUserId());
							loginData.put("productCode", "0");
							Log.e(TAG, "login id=" + loginData.optString("id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("gamelog", "登陆成功");
						// Passes false so the handle stays registered for later logout or re-login
						// events.
						setLuaCallback(s_instance.changeAccountCallback, loginData.toString(), false);
					}

					@Override
					public void onLogout(Object extra) {

						try {
							loginData.put("result", "logout");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						setLuaCallback(s_instance.changeAccountCallback, loginData.toString(), false);
					}

					@Override
					public void onLoginFailed(String message, Object extra) {
						Log.e("gamelog", "登陆失败:" + message);
						try {
							loginData.put("result", "fail");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						setLuaCallback(s_instance.changeAccountCallback, loginData.toString(), false);
					}
				});
				// The listener is set before login so the SDK's reply reaches it.
				SFOnlineHelper.login(s_instance, "login");
			}
		});
	}

	/**
	 * 平台注销
	 */
	public static void platformLogout() {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nothing is passed here to receive the result; the only logout handler shown is
				// onLogout in the listener that platformLogin sets.
				SFOnlineHelper.logout(s_instance, "logout");
			}
		});
	}

	/**
	 * 调用平台支付接口
	 */
	public static void platformPay(final String productId, final String productDesc, final int price,
			final String name, final int rmbrate, final String orderId, final int callback) {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final JSONObject payData = new JSONObject();
				// Only price, name, a count of 1, orderId and the notify endpoint reach the SDK.
				// The Lua handle is sent and released once, on success or failure.
				SFOnlineHelper.pay(s_instance, price, name, 1, orderId,
						"http://203.0.113.10:8088/slg_pay/qipayijieand/qipayijieand_notify.php",
						new SFOnlinePayResultListener() {
							@Override
							public void onSuccess(String s) {
								try {
									payData.put("result", "success");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								PlatformActivity.setLuaCallback(callback, payData.toString());
							}

							@Override
							public void onFailed(String s) {

								Toast.makeText(s_instance, "支付失败", Toast.LENGTH_SHORT).show();
								try {
									payData.put("result", "fail");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								PlatformActivity.setLuaCallback(callback, payData.toString());
							}

							@Override
							public void onOderNo(String orderNo) {

							}
						});

			}
		});

	}

	private static Map<String, String> productNameMap = new HashMap<>();

	static {
		productNameMap.put("99", "军需卡月卡");
		productNameMap.put("11", "3000金币");
		productNameMap.put("10", "15000金币");
		productNameMap.put("9", "34000金币");
		productNameMap.put("8", "49000金币");
		productNameMap.put("7", "64000金币");
		productNameMap.put("6", "99000金币");
		productNameMap.put("5", "164000金币");
		productNameMap.put("4", "324000金币");
		productNameMap.put("3", "500000金币");
		productNameMap.put("2", "1500000金币");
		productNameMap.put("1", "2500000金币");

	}

	public static void printLog(String msg) {
		Log.e("gamelog", "lua_log=" + msg);
	}

	private static void setLuaCallback(final int callback, final String str) {
		// One-shot: handles of 0 or less are ignored; otherwise Lua is called and the handle is
		// freed, so it must not be used again.
		if (callback > 0) {
			((AppActivity) s_instance).runOnGLThread(new Runnable() {
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, str);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
				}
			});
		}
	}

	/**
	 * Same as above, but the handle is freed only when isrelease is true, which lets a stored
	 * handle such as changeAccountCallback be reused.
	 */
	private static void setLuaCallback(final int callback, final String str, final boolean isrelease) {
		if (callback > 0) {
			((AppActivity) s_instance).runOnGLThread(new Runnable() {
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, str);
					if (isrelease) {
						Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
					}
				}
			});
		}
	}

	/**
	 * 设置平台切换账号回调
	 * 
	 * @param luacallback
	 */
	public static void setPlatformChangeAccountCallback(int luacallback) {
		Log.e(TAG, "调用了setPlatformChangeAccountCallback");
		// Frees the old handle before replacing it so it is not leaked; passing 0 just clears it.
		if (s_instance.changeAccountCallback > 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_instance.changeAccountCallback);
		}
		s_instance.changeAccountCallback = luacallback;
	}

	/**
	 * 调用平台角色信息接口
	 * 
	 * @param type
	 */
	public static void setRoleData(String type) {
		try {
			// Reads mRoleInfo; if it is still null, the exception is caught below and only logged.
			JSONObject setRolejson = new JSONObject();
			setRolejson.put("roleId", s_instance.mRoleInfo.getRole_id());
			setRolejson.put("roleName", s_instance.mRoleInfo.getRole_name());
			setRolejson.put("roleLevel", s_instance.mRoleInfo.getRole_level());
			setRolejson.put("zoneId", s_instance.mRoleInfo.getServer_id());
			setRolejson.put("zoneName", s_instance.mRoleInfo.getServer_name());
			// Balance, VIP and party are fixed values, not RoleInfo fields.
			setRolejson.put("balance", "0");
			setRolejson.put("vip", "1");
			setRolejson.put("partyName", "无帮派");
			// Both times are the current Unix time in seconds, e.g. 1700000000123 ms gives
			// 1700000000.
			setRolejson.put("roleCTime", System.currentTimeMillis() / 1000);
			setRolejson.put("roleLevelMTime", System.currentTimeMillis() / 1000);
			SFOnlineHelper.setRoleData(s_instance, s_instance.mRoleInfo.getRole_id(),
					s_instance.mRoleInfo.getRole_name(), s_instance.mRoleInfo.getRole_level(),
					s_instance.mRoleInfo.getServer_id(), s_instance.mRoleInfo.getServer_name());
			// type selects the event, such as "enterServer", "createrole" or "levelup".
			SFOnlineHelper.setData(s_instance, type, setRolejson.toString());
			Log.e("gamelog", "调用了setData");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("gamelog", "调用了setData报错", e);
		}
	}

	/**
	 * 设置角色数据/上传数据
	 * 
	 */
	public static void setRoleData(final String id, final String name, final String gameLevel, final String zoneId,
			final String zoneName) {
		s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Strips the "级" suffix so stored levels compare as numbers, e.g. "12级"
					// becomes "12". A null gameLevel throws here and is caught below.
					String level = gameLevel;
					if (level.contains("级")) {
						level = level.replace("级", "");
					}
					RoleInfo roleData = new RoleInfo();
					// Concatenating with "" turns a null argument into the text "null" rather than
					// a null field.
					roleData.setRole_id(id + "");
					roleData.setRole_name(name + "");
					roleData.setRole_level(level + "");

					roleData.setServer_id(zoneId + "");
					roleData.setServer_name(zoneName + "");
					s_instance.mRoleInfo = roleData;
					// An empty result means this role id has never been seen on this device.
					String splevel = sp.getString(id, "");
					Log.e("sfw swfgamelog", "id=" + id + " splevel=" + splevel + " level=" + level);
					if ("".equals(splevel)) {

						// First time seen: the level is stored and the role is remembered, then
						// both enterServer and createrole are sent, in that order.
						sp.edit().putString(id, level).commit();
						loginRoleId = id;
						setRoleData("enterServer");
						setRoleData("createrole");

					} else {
						// Known role: enterServer is sent only when no role has entered yet in
						// this process, or when the role has changed.
						if (PlatformActivity.loginRoleId == null) {
							setRoleData("enterServer");
						} else if (!PlatformActivity.loginRoleId.equals(id)) {
							setRoleData("enterServer");
						}
						loginRoleId = id;
						sp.edit().putString(id, level).commit();
						// splevel was read before the new level was stored, so a change such as
						// "11" to "12" sends levelup; the same level sends nothing.
						if (!splevel.equals(level)) {
							setRoleData("levelup");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/********** onCreate,onResume,onPause,onStop,onDestroy,onRestart **********/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set first, because every static entry point and callback dereferences
		// s_instance.
		s_instance = PlatformActivity.this;
		this.changeAccountCallback = 0;
		Log.e(TAG, "调用了onCreate");
		sp = getSharedPreferences("role", Context.MODE_PRIVATE);
		initSDK();
	}

	protected void onResume() {
		super.onResume();
		// Each lifecycle callback is forwarded to the SDK after the superclass call.
		SFOnlineHelper.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		SFOnlineHelper.onPause(this);
	}

	protected void onStop() {
		super.onStop();
		SFOnlineHelper.onStop(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(this);
	}

	protected void onRestart() {
		super.onRestart();
		SFOnlineHelper.onRestart(this);
	}

	private void initSDK() {
		// The init result is only logged; Lua learns nothing from it, since initPlatform reports
		// success on its own.
		SFOnlineHelper.onCreate(this, new SFOnlineInitListener() {

			@Override
			public void onResponse(String s, String s1) {
				Log.e("gamelog", "SF_init=" + s + " " + s1);
			}
		});

	}
}
