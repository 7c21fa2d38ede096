/*
 * Handles taps on the recommended-school list: it shows the loading indicator, logs an analytics
 * event, then branches on the item's has_group_flag. A flag of 1 sends a join request for the
 * item's group_id and answers through GroupJoinRequestCallback. Any other value hides the
 * indicator and shows a dialog whose OK button calls applyCreateGroup with the item's school_id.
 */
package com.evtetec.better.activity.group;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.channel.GroupManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class GroupListRecommendItemClickListener implements AdapterView.OnItemClickListener {

	final GroupListActivity activity;

	GroupListRecommendItemClickListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> map = (HashMap<String, String>) parent.getAdapter().getItem(position);
		// The join request's callbacks hide the loading indicator; the confirm dialog branch hides
		// it at once.
		activity.showLoading();

		MobclickAgent.onEvent(activity, "grp_school_list_recom_click_item");

		String hasGroup = map.get("has_group_flag");
		// A missing has_group_flag entry gives null here, and calling equals on it throws
		// NullPointerException.
		if (hasGroup.equals("1")) {
			GroupManager.getInstance((Context) activity)
					.addGroupMember(
							new GroupJoinRequestCallback(this, map),
							map.get("group_id"));
		} else {
			activity.dismissLoading();
			new AlertDialog.Builder(activity)
					.setTitle(R.string.present_school_title)
					.setMessage(R.string.present_school_title_info)
					.setPositiveButton(R.string.ok,
							new GroupSchoolJoinDialogListener(this, map))
					.create().show();
		}
	}

}
