/*
 * Handles clicks on the create button in a group header: it records a grp_create analytics event,
 * then asks GroupManager whether a group may be created and hands it a CreateGroupCallback built
 * around this listener.
 */
package com.evtetec.better.activity.group.adapter;

import android.view.View;

import com.evtetec.better.channel.GroupManager;
import com.umeng.analytics.MobclickAgent;

class CreateGroupClickListener implements View.OnClickListener {
	
	final GroupExpandableAdapter adapter;

	CreateGroupClickListener(GroupExpandableAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(adapter.context, "grp_create");
		GroupManager.getInstance(adapter.context).checkIfCanCreateGroup(new CreateGroupCallback(this));
			
	}

}
