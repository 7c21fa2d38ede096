/*
 * Plain holder that bundles the owning AssistantGroupAdapter with the group avatar, name, time,
 * action button, sender avatar, message and result views of one group row.
 */
package com.evtetec.better.activity.msg.assistant;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class AssistantGroupViewHolder {
	final AssistantGroupAdapter adapter;
	SimpleDraweeView groupAvatar;
	TextView nameView;
	TextView timeView;
	TextView actionButton;
	SimpleDraweeView avatar;
	TextView messageView;
	TextView resultView;

	AssistantGroupViewHolder(AssistantGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
