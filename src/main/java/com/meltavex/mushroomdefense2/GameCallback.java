/*
 * Callbacks for when initialization finishes and for a web download request.
 */
package com.meltavex.mushroomdefense2;

import android.content.Context;

public interface GameCallback {
	public void onInit();
	public void onDownloadRequest(Context context, String webUrl, String contentDisposition);
}
