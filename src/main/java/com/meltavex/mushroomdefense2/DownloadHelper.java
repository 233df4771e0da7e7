/*
 * Wraps the system DownloadManager in a lazily created singleton. init must run first to fetch the
 * service; after that, enqueueDownload returns an id that queryStatus and cancelDownload take.
 * Until init runs, every method does nothing and returns 0 or RESULT_FAILED. queryStatus folds the
 * manager's statuses into three result codes and removes failed downloads as it reports them.
 */
package com.meltavex.mushroomdefense2;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

public final class DownloadHelper {
	/**
	 * Codes returned by queryStatus. RESULT_FAILED also covers an unknown id and calls made before
	 * init.
	 */
	public static final int RESULT_FAILED = 0, RESULT_RUNNING = 1, RESULT_SUCCESS = 2;
	private static DownloadHelper instance = null;
	private Context context = null;
	private DownloadManager downloadManager = null;
	
	private DownloadHelper(){}
	
	/**
	 * Created on the first call, but it holds no service until init is called on it.
	 */
	public static DownloadHelper getInstance() {
		if (instance == null)
			instance = new DownloadHelper();
		return instance;
	}
	
	/**
	 * Returns 0 without enqueuing if init has not run. The request is limited to Wi-Fi without
	 * roaming and is saved as filename under the public external directory named by location. The
	 * MIME type is guessed from the URL's extension and may be null if the extension is unknown.
	 */
	public long enqueueDownload(String url, String location, String filename, String title) {
		long downloadId = 0;
		if (downloadManager != null) {
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request( uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
			request.setMimeType(mimeString);
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			request.setDestinationInExternalPublicDir(location, filename);
			request.setTitle(title);
			downloadId = downloadManager.enqueue(request);
		}
		return downloadId;
	}
	public void cancelDownload(long downloadId) {
		if (downloadManager != null) {
			downloadManager.remove(downloadId);
		}
	}
	
	public void init(Context context) {
		this.context = context;
		downloadManager = (DownloadManager)this.context.getSystemService(Context.DOWNLOAD_SERVICE);
		Log.v("down", "=======================initGameDownload===================");
	}
	/**
	 * Paused and pending have no break, so they fall into the running case, log each later label,
	 * and give RESULT_RUNNING. A failed download is removed, so a later query for that id finds no
	 * row and also returns RESULT_FAILED.
	 */
	public int queryStatus(long downloadId) {
		int result = RESULT_FAILED;
		if (downloadManager != null) {
			DownloadManager.Query query = new DownloadManager.Query(); 
			query.setFilterById(downloadId); 
			Cursor c = downloadManager.query(query);
			if (c.moveToFirst()) { 
				int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS); 
				switch (c.getInt(columnIndex)) { 
				case DownloadManager.STATUS_PAUSED:
					Log.v("down", "STATUS_PAUSED");
				case DownloadManager.STATUS_PENDING:
					Log.v("down", "STATUS_PENDING");
				case DownloadManager.STATUS_RUNNING:
					Log.v("down", "STATUS_RUNNING");
						result = RESULT_RUNNING;
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
						result = RESULT_SUCCESS;
						Log.v("down", "STATUS_SUCCESSFUL");
					break;
				case DownloadManager.STATUS_FAILED:
						Log.v("down", "STATUS_FAILED");
						downloadManager.remove(downloadId);
					break;
				} 
			}
			c.close();
		}
		return result;
	}
	
	
}
