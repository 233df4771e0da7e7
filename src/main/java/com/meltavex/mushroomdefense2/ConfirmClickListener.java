/*
 * On any button click, calls onDialogClosed on the shared GameUtility activity, ignoring the
 * button index.
 */
package com.meltavex.mushroomdefense2;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener{
	@Override public void onClick(DialogInterface dialog, int which) {
		GameUtility.activity.onDialogClosed();
	}
}
