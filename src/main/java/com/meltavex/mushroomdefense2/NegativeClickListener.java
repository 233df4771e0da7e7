/*
 * Dismisses the dialog and then reports 1 to JniUtility; showDialog uses this listener for its
 * negative button.
 */
package com.meltavex.mushroomdefense2;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			JniUtility.showDialogResult(1);
		}
	}
