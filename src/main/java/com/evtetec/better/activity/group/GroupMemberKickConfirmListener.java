package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class GroupMemberKickConfirmListener implements DialogInterface.OnClickListener {

	final GroupMemberLongClickListener outer;

	GroupMemberKickConfirmListener(GroupMemberLongClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends groupId and the pressed member's id, held in groupType, to deleteMember, then
		// closes.
		outer.activity.deleteMember(outer.activity.groupId,
				outer.activity.groupType);
		dialog.cancel();
	}

}
