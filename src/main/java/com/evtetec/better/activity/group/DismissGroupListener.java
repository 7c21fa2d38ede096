/*
 * Positive-button handler of a group dialog. It asks GroupDetailActivity to remove the member for
 * its current groupId, then cancels the dialog.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class DismissGroupListener implements DialogInterface.OnClickListener {
	
	final GroupDetailActivity activity;
	
	DismissGroupListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The exit request starts before the dialog is cancelled, and no analytics event is
		// logged.
		activity.removeMember(activity.groupId);
		dialog.cancel();
	}
	
}
