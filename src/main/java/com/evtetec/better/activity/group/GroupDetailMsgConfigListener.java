/*
 * Checked selects ReceivingGroupMsg and unchecked selects ReceivingGroupMsgAndNotice. Each change
 * wraps activity.groupIdLong in a new GotyeGroup, so that field must hold the shown group's
 * numeric id before the switch changes; calling setChecked with a new value also fires this
 * listener.
 */
package com.evtetec.better.activity.group;

import android.widget.CompoundButton;

import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeGroupMsgConfig;

/**
 * Turns the switch state into the message config for activity.groupIdLong.
 */
class GroupDetailMsgConfigListener implements CompoundButton.OnCheckedChangeListener {

	final GroupDetailActivity activity;

	GroupDetailMsgConfigListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.gotyeApi.setGroupMsgConfig(new GotyeGroup(
					activity.groupIdLong), GotyeGroupMsgConfig.ReceivingGroupMsg);
		} else {
			activity.gotyeApi.setGroupMsgConfig(new GotyeGroup(
					activity.groupIdLong),
					GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice);
		}
	}

}
