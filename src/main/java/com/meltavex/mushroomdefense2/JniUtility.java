/*
 * Declares the native entry points the Java side calls to answer the engine. It also has one
 * pure-Java parser for "key:value;" strings, used for the third-party parameters and the device
 * report.
 */
package com.meltavex.mushroomdefense2;

import android.os.Bundle;

/**
 * The engine's JNI bridge: its natives live in the game library that MushroomDefense loads.
 */
public final class JniUtility {
	public static native void initGameLib();
	public static native void exitApp(int code);
	public static native void showDialogResult(int button);
	public static native void rspCheckDiskRomSpace();
	public static native void buyProductItemResult(String productId, int result);
	public static native void notifyLocationReady(String address, float lat, float lon, float accuracy);
	public static native void notifyLoginAccountDone(String account);
	public static native void notifyLogoShowPaused(int paused);
	public static native String getThirdPartyParameter();

	/**
	 * Reads "key:value;" pairs, as GameUtility.buildDeviceInfo writes them; null gives an empty Bundle.
	 */
	public static Bundle parseStringToBundle(String params) {
		Bundle bundle = new Bundle();
		if (params == null)
			return bundle;
		// split drops trailing empty strings, and an empty piece from ";;" has no colon, so it is
		// skipped below.
		for (String pair : params.split(";")) {
			int colon = pair.indexOf(':');
			// colon > 0 skips pieces with no colon or an empty key. Only the first colon splits,
			// so "server:a:b" gives server = "a:b". A repeated key keeps its last value.
			if (colon > 0)
				bundle.putString(pair.substring(0, colon), pair.substring(colon + 1));
		}
		return bundle;
	}
}
