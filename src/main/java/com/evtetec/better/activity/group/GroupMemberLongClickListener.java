/*
 * Handles long presses in the group member list by offering to remove a member. Any item whose
 * type is not 1 stores the member's id in groupType, which the kick confirmation later passes to
 * deleteMember. The dialog appears only when memberStatus is 2, role is 1 and status is 2, and the
 * pressed member's role is not 1.
 */
package com.evtetec.better.activity.group;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.model.MemberItem;
import com.evtetec.better.model.MemberListDetil;

class GroupMemberLongClickListener implements AdapterView.OnItemLongClickListener {

	final GroupMemberListActivity activity;

	GroupMemberLongClickListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		MemberItem item = activity.memberAdapter.getMemberItem(position);
		if (item.type != 1) {
			MemberListDetil detil = item.getMemberListDetil();

			activity.groupType = String.valueOf(detil.getId());

			if (activity.memberStatus.equals("2")
					&& activity.role.equals("1")
					&& activity.status.equals("2")) {
				if (detil.getRole() != 1) {
					new AlertDialog.Builder(activity)
							.setTitle(R.string.delete_member_dialog)
							.setMessage("踢出该成员")
							.setNegativeButton(R.string.cancel,
									new GroupMemberKickCancelListener(this))
							.setPositiveButton(R.string.ok,
									new GroupMemberKickConfirmListener(this))
							.create().show();
				}
			}
		}
		// Returning true consumes every long press, so no ordinary item click follows it.
		return true;
	}

}
