/*
 * Handles the button wired to this listener in GroupJoinRequestCallback: it asks the group list
 * screen to reload its offer group list, then cancels the dialog.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class GroupJoinDialogCancelListener implements DialogInterface.OnClickListener {
	final GroupJoinRequestCallback callback;

	GroupJoinDialogCancelListener(GroupJoinRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.listener.activity.loadOfferGroupList();
		dialog.cancel();
	}

}
