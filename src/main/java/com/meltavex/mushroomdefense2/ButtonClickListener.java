package com.meltavex.mushroomdefense2;

import android.content.DialogInterface;

/**
 * Passes the id fixed at construction to checkDiskSpace; which is ignored.
 */
final class ButtonClickListener implements DialogInterface.OnClickListener{
	final int buttonId;
	
	ButtonClickListener(int id) {
		buttonId = id;
	}
	
	@Override public void onClick(DialogInterface dialog, int which) {
		GameUtility.checkDiskSpace(buttonId);
	}
}
