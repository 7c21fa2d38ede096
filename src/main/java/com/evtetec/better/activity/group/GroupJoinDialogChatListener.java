/*
 * Handles the chat button of the joined-group dialog by closing the dialog and opening the group
 * chat. The tapped item's group_id and group_name entries become the chat screen's group_id and
 * name extras.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;

class GroupJoinDialogChatListener implements DialogInterface.OnClickListener {

	final GroupJoinRequestCallback callback;

	GroupJoinDialogChatListener(GroupJoinRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Bundle bundle = new Bundle();
		bundle.putString("group_id", callback.item.get("group_id"));
		bundle.putString("name", callback.item.get("group_name"));
		AppUtils.startActivityWithBundle(callback.listener.activity,
				ChatGroupActivity.class, bundle);
	}

}
