/*
 * Dispatches numbered messages, on this handler's looper, to GameActivity and GameUtility actions.
 * These cover location, third-party and SDK calls, dialogs, showing, hiding and clearing the web
 * view, disk checks, cookie clearing and opening a URL. Payloads arrive in the message Bundle
 * under fixed keys, and unknown codes fall to the default case and are ignored.
 */
package com.meltavex.mushroomdefense2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

final class GameMessageHandler extends Handler {
		final GameActivity activity;
		
		GameMessageHandler(GameActivity activity) {
			this.activity = activity;
		}
    	@Override
        public void handleMessage(Message msg) {
    		Bundle data;
            switch (msg.what) 
            {
            case 30:
            	data = msg.getData();
            	activity.startLocation(data);
            	break;
            case 31:
            	activity.stopLocation();
            	break;
            case 50:
            	data = msg.getData();
            	activity.handleThirdParty(data);
            	break;
          	case 51:
            	activity.startThirdPartyLogin();
            	break;
            case 32:
            	activity.exitSdk();
            	break;
            case 33:
            	activity.sendDeviceInfo();
            	break;
            case 52:
            	data = msg.getData();
            	activity.handleSdkCall(data);
            	break;
            // The Bundle must hold all five button and text keys. showDialog calls isEmpty on the
            // labels, so a missing label key throws there.
            case 18:
            	data = msg.getData();
            	GameUtility.showDialog(data.getString("title"), 
            			data.getString("message"),
            			data.getString("btn_left"),
            			data.getString("btn_right"),
            			data.getString("btn_mid"));
            	break;
            case 1:
            	data = msg.getData();
            	activity.showWebView(data.getString("htmlStr"), 
            			data.getInt(""),data.getInt(""),
            			data.getInt(""),data.getInt(""),data.getInt("type"));
            	break;
            case 2:
            	activity.removeWebView();
            	break;
            case 17:
            	// sizeCnt is a byte count; checkDiskSpace converts it to megabytes before
            	// comparing.
            	int sizeCnt = msg.getData().getInt("sizeCnt");
            	GameUtility.checkDiskSpace(sizeCnt);
            	break;
            case 3:
            	// Codes 3 and 4 only toggle visibility, and they do nothing while no web view
            	// exists.
            	if(activity.webView!=null)activity.webView.setVisibility(View.GONE);
            	break;
            case 4:
            	if(activity.webView!=null)activity.webView.setVisibility(View.VISIBLE);
            	break;
            case 5:
            	if(activity.webView!=null) {
            		// Passing true also deletes the disk cache, not just the in-memory one; the
            		// back/forward history is then dropped.
            		activity.webView.clearCache(true);
            		activity.webView.clearHistory();
                }
                break;
            case 6:
            	// createInstance must come before getInstance. Cookies are then removed from the
            	// process-wide CookieManager, so the change reaches every web view.
            	CookieSyncManager.createInstance(activity);
            	CookieSyncManager.getInstance().startSync();   
            	CookieManager cookieManager = CookieManager.getInstance();
            	cookieManager.removeAllCookie();
            	break;
            case 7:
				// The system picks an activity for the url. If none can handle it, startActivity
				// throws ActivityNotFoundException.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(msg.getData().getString("url"));
				intent.setData(uri);
				activity.startActivity(intent);
            	break;
            default:
                break;
            }
        }
    }
