package com.evtetec.better.activity.group;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Records an analytics event for the disturb checkbox on the group detail screen. isChecked is
 * read when the click arrives, after the box has toggled, so it gives the new state.
 */
class GroupDetailDisturbClickListener implements View.OnClickListener {
	final GroupDetailActivity activity;

	GroupDetailDisturbClickListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.disturbCheckBox.isChecked()) {
			MobclickAgent.onEvent(activity, "grp_disturb_on");
		} else {
			MobclickAgent.onEvent(activity, "grp_disturb_off");
		}

	}
}
