/*
 * Opens the profile screen of the member whose avatar was tapped in the group detail grid, then
 * logs an analytics event. Each grid item is a string map, and its id entry is passed on as
 * other_member_id.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class GroupDetailAvatarListener implements AdapterView.OnItemClickListener {

	final GroupDetailActivity activity;

	GroupDetailAvatarListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes every adapter item is a HashMap of strings; any other item type throws
		// ClassCastException here.
		HashMap<String, String> map = (HashMap<String, String>) parent
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("other_member_id", map.get("id"));
		AppUtils.startActivityWithBundle(activity, OtherCenterActivity.class,
				bundle);

		MobclickAgent.onEvent(activity, "grp_info_view_avatar");
	}

}
