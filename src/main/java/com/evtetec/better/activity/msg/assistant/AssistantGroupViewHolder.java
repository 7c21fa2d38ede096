package com.evtetec.better.activity.msg.assistant;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row view cache for the assistant group list. The views are filled in by whoever inflates the
 * row.
 */
class AssistantGroupViewHolder {
	final AssistantGroupAdapter adapter;
	SimpleDraweeView thumbView;
	TextView titleView;
	TextView timeView;
	TextView actionView;
	SimpleDraweeView avatarView;
	TextView contentView;
	TextView statusView;

	AssistantGroupViewHolder(AssistantGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
