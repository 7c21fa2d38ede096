/*
 * Handles taps on the activity's member action sheet. Row 0 copies the group link formatted with
 * the group id. Row 1 opens the member list for a result, passing group id, member status and
 * role. Any other row only dismisses the sheet.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnDialogItemClickListener;

class MemberMenuListener implements OnDialogItemClickListener {
	
	final GroupDetailActivity activity;
	
	MemberMenuListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view,
								  int position, long id) {
		activity.actionSheet.dismiss();
		switch (position) {
			case 0:
				AppUtils.copyToClipboard(activity, String.format(ApiUrls.createGroupUrl, activity.groupId));
				activity.actionSheet.dismiss();
				
				break;

			case 1:
				Bundle bundle = new Bundle();
				bundle.putString("group_id", activity.groupId);
				bundle.putString("status", "1");
				bundle.putString("mstatus", activity.memberStatus);
				bundle.putString("role", activity.role);
				bundle.putString("yijiao", "yes");
				
				// The member list's result returns to the activity's onActivityResult under
				// request code 12.
				AppUtils.startActivityForResultWithBundle(activity, GroupMemberListActivity.class, bundle, 12);
				activity.actionSheet.dismiss();
				
				break;
		}
	}
	
}
