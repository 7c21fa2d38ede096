/*
 * Handles the join button on a recommended-group row. When the group exists (has_group_flag 1), it
 * shows loading, disables the button and asks GroupManager to add the user to the group by gid.
 * JoinGroupCallback then updates the same row holder. Otherwise it only shows a notice dialog with
 * a single button that closes it.
 */
package com.evtetec.better.activity.group.adapter;

import com.evtetec.better.R;
import android.app.AlertDialog;
import android.view.View;

import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.model.Group;
import com.umeng.analytics.MobclickAgent;

class GroupJoinClickListener implements View.OnClickListener {
	final RecommendGroupAdapter adapter;
	final Group group;
	final GroupViewHolder holder;

	GroupJoinClickListener(RecommendGroupAdapter adapter, Group group, GroupViewHolder holder) {
		this.adapter = adapter;
		this.group = group;
		this.holder = holder;
	}

	@Override
	public void onClick(final View view) {
		// The analytics event is recorded on every tap, before the flag is checked.
		MobclickAgent.onEvent(adapter.activity, "reg_recom_grp_click_item");
		if (group.getHas_group_flag() == 1) {
			adapter.activity.showLoading(adapter.activity.getString(R.string.next));
			// Disabling the tapped view keeps a second tap from sending a second join request.
			view.setEnabled(false);
			GroupManager.getInstance(adapter.activity).addGroupMember(new JoinGroupCallback(this), group.getGid());
		} else {
			new AlertDialog.Builder(adapter.activity)
				.setTitle("提示")
				.setMessage("该学校还没有创建")
				.setNegativeButton("确定", new NotCreatedDialogListener(this))
				.create()
				.show();
		}
	}
}
