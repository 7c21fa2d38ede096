/*
 * Positive button of CreateGroupCallback's has_been_deleted dialog: it opens GroupDetailActivity
 * for the callback's message, then closes the dialog.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.utils.AppUtils;

class CreateGroupDetailListener implements DialogInterface.OnClickListener {
	final CreateGroupCallback callback;

	CreateGroupDetailListener(CreateGroupCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Name and id are read through the callback's message, so the detail screen shows the
		// group the dialog was raised for.
		Bundle bundle = new Bundle();
		bundle.putString("name", callback.message.getGroupName());
		bundle.putString("group_id", callback.message.getGroupId());
		AppUtils.startActivityWithBundle(callback.adapter.context,
				GroupDetailActivity.class, bundle);
		dialog.cancel();
	}

}
