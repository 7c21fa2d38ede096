package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class GroupMemberTransferCancelListener implements DialogInterface.OnClickListener {

	final GroupMemberItemClickListener outer;

	GroupMemberTransferCancelListener(GroupMemberItemClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Closes the dialog; groupType still holds the chosen member's id.
		arg0.cancel();
	}

}
