package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class GroupMemberKickCancelListener implements DialogInterface.OnClickListener {

	final GroupMemberLongClickListener outer;

	GroupMemberKickCancelListener(GroupMemberLongClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Closes the dialog; groupType still holds the pressed member's id.
		arg0.cancel();
	}

}
