/*
 * Dialog button handler that closes the dialog and opens the group chat screen for the group shown
 * on the detail screen. The group's id is passed as group_id and its display name as name.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;

class GroupDetailChatDialogListener implements DialogInterface.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailChatDialogListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Bundle bundle = new Bundle();
		bundle.putString("group_id", activity.groupId);
		bundle.putString("name", activity.groupName);
		AppUtils.startActivityWithBundle(activity, ChatGroupActivity.class,
				bundle);
	}
}
