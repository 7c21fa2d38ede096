/*
 * Click handler for a GroupDetailActivity dialog whose only effect is dismissal through cancel, so
 * any cancel listener set on that dialog also fires.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class QuitDialogCloseListener implements DialogInterface.OnClickListener {
	
	final GroupDetailActivity activity;
	
	QuitDialogCloseListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog with no other effect; the held activity is never used.
		dialog.cancel();
	}
	
}
