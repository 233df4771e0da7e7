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
	 * A null context shows nothing. Otherwise it shows one long toast of the URL and the content
	 * disposition, e.g. "++ http://host/map.zip ++, attachment".
	 */
	@Override public void onDownloadRequest(Context context, String webUrl, String contentDisposition) {
		if (context != null) {
			String message = String.format("++ %s ++, %s", webUrl, contentDisposition);
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}	
}
