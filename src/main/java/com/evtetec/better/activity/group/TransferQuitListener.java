/*
 * Opens GroupMemberListActivity for a result, passing the group id, a status of 1, the member's
 * status and role, and yijiao set to yes. The dialog is cancelled after the launch.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;

class TransferQuitListener implements DialogInterface.OnClickListener {
	
	final GroupDetailActivity activity;
	
	TransferQuitListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle bundle = new Bundle();
		bundle.putString("group_id", activity.groupId);
		// status is fixed at 1, unlike mstatus, which comes from the activity.
		bundle.putString("status", "1");
		bundle.putString("mstatus", activity.memberStatus);
		bundle.putString("role", activity.role);
		bundle.putString("yijiao", "yes");
		// Uses the same extras as the member menu's second item, but request code 14 tells this
		// result apart from that path.
		AppUtils.startActivityForResultWithBundle(activity, GroupMemberListActivity.class, bundle, 14);
		dialog.cancel();
	}
	
}
