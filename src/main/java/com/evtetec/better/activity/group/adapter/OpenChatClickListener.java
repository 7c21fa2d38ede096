/*
 * The "去聊天" button of the already-a-member dialog. It closes the dialog and starts the group chat
 * screen, taking group_id and name from the group entry held by the search-group click listener
 * two parent hops up.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.utils.AppUtils;

class OpenChatClickListener implements DialogInterface.OnClickListener {
	final GroupJoinCheckListener parent;
	OpenChatClickListener(GroupJoinCheckListener groupjoincheckListener)
	{
		super();
		parent=groupjoincheckListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Bundle bundle = new Bundle();
		bundle.putString("group_id", parent.parent.group.get("group_id"));
		bundle.putString("name", parent.parent.group.get("group_name"));
		AppUtils.startActivityWithBundle(parent.parent.adapter.context, ChatGroupActivity.class, bundle);
	}
}
