/*
 * Maps a button code or a dialog-type code to localized text through appContext. Button codes 16
 * to 20 give their labels, the info and warning types both give the app name, and the quit type
 * gives the quit message.
 */
package com.meltavex.mushroomdefense2;

import android.content.Context;

import com.meltavex.mushroomdefense2.egame.R;

final class DialogStrings {

	public static final int TYPE_INFO		  = 1;
	public static final int TYPE_WARNING	  = 2;
	public static final int TYPE_QUIT	      = 3;

	public static final int BUTTON_OK		  = 16;
	public static final int BUTTON_CANCEL	  = 17;
	public static final int BUTTON_RETRY      = 18;	
	public static final int BUTTON_YES        = 19;
	public static final int BUTTON_NO	      = 20;

	/**
	 * Must be set before getButtonText is passed any matched code, because the lookup at the end
	 * reads it.
	 */
	static Context appContext;

	static String getButtonText(int buttonId) {
		int resId = 0;
		switch (buttonId) {
		case BUTTON_OK:
			{
				resId = R.string.btn_ok;
				break;
			}
			
		case BUTTON_CANCEL:
			{
				resId = R.string.btn_cancel;
				break;
			}
			
		case BUTTON_RETRY:
			{
				resId = R.string.btn_retry;
				break;
			}

		case BUTTON_YES:
			{
				resId = R.string.btn_yes;
				break;
			}
		case BUTTON_NO:
			{
				resId = R.string.btn_no;
				break;
			}
			
		case TYPE_INFO:
		case TYPE_WARNING:
			{
				resId = R.string.app_name;
				break;
			}
			
		case TYPE_QUIT:
			{
				resId = R.string.quit_app_msg;
				break;
			}
		}
		
		// 0 marks an unmatched code, such as 0 or 21, which returns an empty string without
		// reading appContext.
		if (resId != 0) {
			return appContext.getString(resId);
		}
		else {
	    	return "";
		}
	}
}
