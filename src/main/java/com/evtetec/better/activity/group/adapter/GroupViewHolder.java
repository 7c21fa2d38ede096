/*
 * Caches the views of a RecommendGroupAdapter row; JoinGroupCallback later rewrites actionView
 * through it to show the join outcome.
 */
package com.evtetec.better.activity.group.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class GroupViewHolder {
	final RecommendGroupAdapter adapter;
	SimpleDraweeView avatar;
	TextView nameView;
	TextView actionView;
	TextView memberCountView;
	
	GroupViewHolder(RecommendGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
