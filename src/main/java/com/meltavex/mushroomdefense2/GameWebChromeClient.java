/*
 * Chrome client holding a GameActivity; progress changes only go to the default WebChromeClient
 * handling.
 */
package com.meltavex.mushroomdefense2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class GameWebChromeClient extends WebChromeClient {
    	final GameActivity activity;
    	
    	GameWebChromeClient(GameActivity activity) {
    		this.activity = activity;
    	}
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
    	  super.onProgressChanged(view, newProgress);
      }
  }
