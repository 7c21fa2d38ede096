/*
 * Handles the join button of a GroupListAdapter row. It shows loading on the hosting
 * GroupListActivity. If has_group_flag is "1", it asks GroupManager to add the user to group_id,
 * with GroupJoinResponseCallback taking the reply. Otherwise it hides loading again and shows a
 * not-created dialog, whose confirm button applies to create the group through
 * ConfirmJoinDialogListener.
 */
package com.evtetec.better.activity.group.adapter;

import com.evtetec.better.R;
import android.app.AlertDialog;
import android.view.View;

import com.evtetec.better.activity.group.GroupListActivity;
import com.evtetec.better.channel.GroupManager;

import java.util.HashMap;

class GroupListClickListener implements View.OnClickListener {

	final GroupListAdapter adapter;

	final HashMap<String, String> group;

	GroupListClickListener(GroupListAdapter adapter, HashMap<String, String> group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View view) {
		GroupListActivity activity = (GroupListActivity) adapter.context;
		activity.showLoading();
		// has_group_flag must be present in the map; any value other than "1" takes the
		// not-created path.
		if (group.get("has_group_flag").toString().equals("1")) {
			GroupManager.getInstance(adapter.context).addGroupMember(new GroupJoinResponseCallback(this), group.get("group_id"));
		} else {
			activity.dismissLoading();
			new AlertDialog.Builder(adapter.context).setTitle(R.string.dlg_title_uncreate).setMessage(R.string.dlg_title_uncreate_talkxiaomishu)
					.setPositiveButton(R.string.dlg_msg_true, new ConfirmJoinDialogListener(this))
					.create().show();
		}
	}
}
