package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class GroupMemberTransferConfirmListener implements DialogInterface.OnClickListener {

	final GroupMemberItemClickListener outer;

	GroupMemberTransferConfirmListener(GroupMemberItemClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends groupId and the chosen member's id from groupType to changeGroupOwner, then closes.
		outer.activity.changeGroupOwner(outer.activity.groupId,
				outer.activity.groupType);
		dialog.cancel();
	}

}
