/*
 * Calls JniUtility.notifyLogoShowPaused(0) when run, writing a debug log line before and after the
 * call.
 */
package com.meltavex.mushroomdefense2;

import android.util.Log;

final class LogoPausedTask implements Runnable {
	@Override public void run() {
		Log.d("MyUtility", "before MyUtility notifySDKInited ");
		JniUtility.notifyLogoShowPaused(0);
		Log.d("MyUtility", "after MyUtility notifySDKInited ");
	}
}
