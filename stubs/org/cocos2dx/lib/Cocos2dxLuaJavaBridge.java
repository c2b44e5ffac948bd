// Stand-in for the game engine's bridge from Java to Lua; the engine can't be had here, so it runs no
// Lua. Each call writes one log line (tag Cocos2dxLuaJavaBridge) with the handle, the string and the
// current thread's name, so that a run can read what reached Lua, on which thread, and what was released.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	/**
	 * Returns void here, whereas the engine's own native method returns an int.
	 */
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "call " + luaFunctionId + " " + value + " on " + Thread.currentThread().getName());
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "release " + luaFunctionId + " on " + Thread.currentThread().getName());
	}
}
