/*
 * Handles one button of the join-success dialog by closing the dialog and opening the group chat
 * screen for the group that was just joined.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.utils.AppUtils;

class EnterChatPositiveListener implements DialogInterface.OnClickListener {
	final JoinGroupResponseHandler parent;
	EnterChatPositiveListener(JoinGroupResponseHandler joingroupresponsehandler)
	{
		super();
		parent=joingroupresponsehandler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Bundle bundle = new Bundle();
		// parent.parent.parent goes from JoinGroupResponseHandler to GroupJoinCheckListener to
		// SearchGroupClickListener, which holds both the group entry and the adapter.
		bundle.putString("group_id", parent.parent.parent.group.get("group_id"));
		bundle.putString("name", parent.parent.parent.group.get("group_name"));
		AppUtils.startActivityWithBundle(parent.parent.parent.adapter.context, ChatGroupActivity.class, bundle);
	}
}
