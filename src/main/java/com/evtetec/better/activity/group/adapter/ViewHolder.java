/*
 * Caches one search-result row's avatar, two text views and action button, together with the
 * SearchGroupAdapter that created the holder.
 */
package com.evtetec.better.activity.group.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ViewHolder {
	final SearchGroupAdapter owner;
	ViewHolder(SearchGroupAdapter searchgroupadapter)
	{
		super();
		owner=searchgroupadapter;
	}
	SimpleDraweeView avatarView;
	TextView titleView;
	TextView contentView;
	Button actionButton;
}
