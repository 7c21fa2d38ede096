/*
 * Handles the positive button of the join-success dialog: it closes the dialog and opens
 * ChatGroupActivity for the joined group. The clicked row's group_id and group_name are passed in
 * a Bundle under the keys group_id and name.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.utils.AppUtils;

class OpenChatDialogListener implements DialogInterface.OnClickListener {
	final GroupJoinResponseCallback callback;
	
	OpenChatDialogListener(GroupJoinResponseCallback listener) {
		callback = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		Bundle bundle = new Bundle();
		bundle.putString("group_id", callback.clickHandler.group.get("group_id"));
		bundle.putString("name", callback.clickHandler.group.get("group_name"));
		AppUtils.startActivityWithBundle(callback.clickHandler.adapter.context, ChatGroupActivity.class, bundle);	
	}
}
