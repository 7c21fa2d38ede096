/*
 * Positive button of GroupActionCallback's dialog: it opens GroupDetailActivity for the callback's
 * group, then cancels the dialog.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.utils.AppUtils;

class GroupDetailConfirmListener implements DialogInterface.OnClickListener {
	final GroupActionCallback callback;

	GroupDetailConfirmListener(GroupActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The group name and id come from the callback's message, the same group whose check
		// produced the dialog.
		Bundle bundle = new Bundle();
		bundle.putString("name", callback.message.getGroupName());
		bundle.putString("group_id", callback.message.getGroupId());
		AppUtils.startActivityWithBundle(callback.adapter.context,
				GroupDetailActivity.class, bundle);
		dialog.cancel();

	}

}
