/*
 * Cancels the group detail screen's dialog when its button is pressed; nothing else on the screen
 * changes.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class GroupDetailCancelListener implements DialogInterface.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailCancelListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
