/*
 * Dialog button handler that closes the dialog and opens the upload-offer screen for the current
 * group, using the detail screen's school id, group id and group name.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.utils.AppUtils;

class GroupDetailUploadOfferListener implements DialogInterface.OnClickListener {

	final GroupDetailActivity activity;

	GroupDetailUploadOfferListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Bundle bundle = new Bundle();
		// These keys have no underscores, unlike the group_id key that the chat screen receives.
		bundle.putString("schoolid", activity.schoolId);
		bundle.putString("groupid", activity.groupId);
		bundle.putString("groupname", activity.groupName);
		AppUtils.startActivityWithBundle(activity, UploadOfferActivity.class,
				bundle);
	}

}
