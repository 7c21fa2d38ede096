/*
 * Opens the profile screen of the person tapped in the group sign-in list. Each list item is a
 * string map, and its id entry travels as other_member_id, the same key the group detail avatar
 * grid uses.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.utils.AppUtils;

import java.util.HashMap;

class GroupSignInItemClickListener implements AdapterView.OnItemClickListener {
	final GroupSignInActivity activity;

	GroupSignInItemClickListener(GroupSignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> map = (HashMap<String, String>) parent
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putString("other_member_id", map.get("id"));
		AppUtils.startActivityWithBundle(activity, OtherCenterActivity.class,
				bundle);
	}
}
