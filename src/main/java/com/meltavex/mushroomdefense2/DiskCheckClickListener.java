/*
 * On any button click, calls JniUtility.rspCheckDiskRomSpace, ignoring the dialog and the button
 * index.
 */
package com.meltavex.mushroomdefense2;

import android.content.DialogInterface;

final class DiskCheckClickListener implements DialogInterface.OnClickListener{
	@Override public void onClick(DialogInterface dialog, int which) {
		JniUtility.rspCheckDiskRomSpace();
	}
}
