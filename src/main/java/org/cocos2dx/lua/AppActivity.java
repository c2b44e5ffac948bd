/*
 * Gives the activity one background looper thread named GLThread; runOnGLThread queues work on it,
 * where it runs one task at a time in posting order, off the main thread.
 */
package org.cocos2dx.lua;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import org.cocos2dx.lib.PlatformActivity;

/**
 * The game's launcher activity. Calls to Lua must run on the game's GL thread, which this activity
 * starts before PlatformActivity's onCreate and quits when it is destroyed.
 */
public class AppActivity extends PlatformActivity {
	private HandlerThread glThread;
	private Handler glHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		glThread = new HandlerThread("GLThread");
		glThread.start();
		glHandler = new Handler(glThread.getLooper());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// quitSafely lets messages already due finish before the looper stops; anything posted
		// after that is dropped.
		glThread.quitSafely();
	}

	public void runOnGLThread(Runnable runnable) {
		glHandler.post(runnable);
	}
}
