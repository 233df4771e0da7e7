package com.meltavex.mushroomdefense2;

import android.content.DialogInterface;

/**
 * Checks the disk again for the download size fixed at construction, whichever button is pressed.
 */
final class ButtonClickListener implements DialogInterface.OnClickListener{
	final int romCnt;
	
	ButtonClickListener(int romCnt) {
		this.romCnt = romCnt;
	}
	
	@Override public void onClick(DialogInterface dialog, int which) {
		GameUtility.checkDiskSpace(romCnt);
	}
}
