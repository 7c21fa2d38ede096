/*
 * Handles taps in the group member list, and only items of type 0 react. The member's id is stored
 * in the list screen's groupType field, which the transfer confirmation later passes to
 * changeGroupOwner. When transferFlag is yes the tap may open the transfer dialog; otherwise it
 * opens that member's profile.
 */
package com.evtetec.better.activity.group;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.model.MemberItem;
import com.evtetec.better.model.MemberListDetil;
import com.evtetec.better.utils.AppUtils;

class GroupMemberItemClickListener implements AdapterView.OnItemClickListener {

	final GroupMemberListActivity activity;

	GroupMemberItemClickListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MemberItem item = activity.memberAdapter.getMemberItem(position);
		if (item.type == 0) {
			MemberListDetil detil = item.getMemberListDetil();

			activity.groupType = String.valueOf(detil.getId());

			if (activity.transferFlag.equals("yes")) {
				// The transfer dialog appears only when memberStatus is 2, role is 1 and status is
				// 1, and the tapped member's role is not 1. Any other combination leaves the tap
				// silent.
				if (activity.memberStatus.equals("2")
						&& activity.role.equals("1")
						&& activity.status.equals("1")) {
					if (detil.getRole() != 1) {
						new AlertDialog.Builder(activity)
								.setTitle("移交创建者权限")
								.setMessage("将宝贵的创建者权限移交给" + detil.getNickname())
								.setNegativeButton("舍不得",
										new GroupMemberTransferCancelListener(this))
								.setPositiveButton("我确定",
										new GroupMemberTransferConfirmListener(this))
								.create().show();
					}
				}
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("other_member_id", activity.groupType);
				AppUtils.startActivityWithBundle(activity, OtherCenterActivity.class,
						bundle);
			}

		}
	}

}
