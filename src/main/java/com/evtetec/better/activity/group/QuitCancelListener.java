/*
 * Handler for a GroupDetailActivity dialog, whichever button it is bound to. It changes nothing in
 * the group and cancels the dialog.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class QuitCancelListener implements DialogInterface.OnClickListener {
	
	final GroupDetailActivity activity;
	
	QuitCancelListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the held activity is never used.
		dialog.cancel();
	}
	
}
