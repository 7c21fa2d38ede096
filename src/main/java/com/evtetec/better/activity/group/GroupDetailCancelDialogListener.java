/*
 * Dialog button handler for the group detail screen whose only action is to cancel the dialog it
 * belongs to, leaving the screen unchanged.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class GroupDetailCancelDialogListener implements DialogInterface.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailCancelDialogListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
