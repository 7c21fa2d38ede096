/*
 * Handles the action button on a search result row, first showing loading on the hosting
 * SearchGroupListActivity. If the group exists, it calls GroupManager.checkIfAddGroup for
 * group_id, and GroupJoinCheckListener receives the answer. Otherwise it hides loading and shows a
 * not-created dialog, whose confirm button is handled by SchoolJoinConfirmListener.
 */
package com.evtetec.better.activity.group.adapter;

import com.evtetec.better.R;
import android.app.AlertDialog;
import android.view.View;

import com.evtetec.better.activity.group.SearchGroupListActivity;
import com.evtetec.better.channel.GroupManager;

import java.util.HashMap;

class SearchGroupClickListener implements View.OnClickListener {
	
	final SearchGroupAdapter adapter;
	
	final HashMap<String, String> group;
	
	SearchGroupClickListener(SearchGroupAdapter adapter, HashMap<String, String> group) {
		this.adapter = adapter;
		this.group = group;
	}
	
	@Override
	public void onClick(View view) {
		((SearchGroupListActivity) adapter.context).showLoading();
		// has_group_flag must be present in the map; any value other than "1" leads to the
		// not-created dialog.
		if (group.get("has_group_flag").toString().equals("1")) {
			GroupManager.getInstance(adapter.context).checkIfAddGroup(new GroupJoinCheckListener(this), group.get("group_id"));
		} else {
			((SearchGroupListActivity) adapter.context).dismissLoading();
			new AlertDialog.Builder(adapter.context)
				.setTitle(R.string.dlg_title_uncreate)
				.setMessage(R.string.dlg_title_uncreate_talkxiaomishu)
				.setPositiveButton(R.string.dlg_msg_true, new SchoolJoinConfirmListener(this))
				.create()
				.show();
		}
	}
}
