package com.meltavex.mushroomdefense2.notifier;

import android.content.Context;
import android.widget.Toast;

import com.meltavex.mushroomdefense2.GameCallback;
import com.meltavex.mushroomdefense2.JniUtility;

public final class ToastNotifier implements GameCallback {
	@Override public void onInit() {
		JniUtility.initGameLib();
	}
	
	/**
	 * A null anchor shows nothing. Otherwise it shows one long toast, e.g. "++ Map ++, 3 MB".
	 */
	@Override public void onDownloadRequest(Context anchor, String title, String description) {
		if (anchor != null) {
			String message = String.format("++ %s ++, %s", title, description);
			Toast.makeText(anchor, message, Toast.LENGTH_LONG).show();
		}
	}	
}
