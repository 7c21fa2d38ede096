/*
 * Handles the confirm button of the dialog JoinGroupCallback shows to non-members. It opens the
 * group's detail screen with the group name and id, then cancels the dialog.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.utils.AppUtils;

class GroupDetailDialogListener implements DialogInterface.OnClickListener
{
	final JoinGroupCallback owner;

	GroupDetailDialogListener(JoinGroupCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Bundle bundle = new Bundle();
		bundle.putString("name", owner.message.getGroupName());
		bundle.putString("group_id", owner.message.getGroupId());
		// owner.owner is the AssistantGroupAdapter, whose context starts the activity.
		AppUtils.startActivityWithBundle(owner.owner.context, GroupDetailActivity.class, bundle);
		dialog.cancel();
	}
}
