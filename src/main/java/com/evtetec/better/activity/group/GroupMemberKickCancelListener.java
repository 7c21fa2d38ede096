/*
 * Cancel button of the kick dialog: it only closes the dialog and sends no delete request.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class GroupMemberKickCancelListener implements DialogInterface.OnClickListener {

	final GroupMemberLongClickListener outer;

	GroupMemberKickCancelListener(GroupMemberLongClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
