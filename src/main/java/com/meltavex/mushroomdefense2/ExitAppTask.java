/*
 * Runnable that calls JniUtility.exitApp with code 0 when run.
 */
package com.meltavex.mushroomdefense2;

final class ExitAppTask implements Runnable {
	@Override public void run() {
		JniUtility.exitApp(0);
	}
}
