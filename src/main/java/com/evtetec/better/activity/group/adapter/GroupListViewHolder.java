/*
 * Caches the four views of a GroupListAdapter row so recycled rows skip findViewById; the adapter
 * fills them once on first inflation.
 */
package com.evtetec.better.activity.group.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class GroupListViewHolder {
	final GroupListAdapter adapter;
	TextView nameView;
	Button joinButton;
	SimpleDraweeView avatar;
	TextView countView;
	
	GroupListViewHolder(GroupListAdapter adapter) {
		this.adapter = adapter;
	}
}
