/*
 * Cancel button of the transfer dialog: it closes the dialog without calling changeGroupOwner.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class GroupMemberTransferCancelListener implements DialogInterface.OnClickListener {

	final GroupMemberItemClickListener outer;

	GroupMemberTransferCancelListener(GroupMemberItemClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
