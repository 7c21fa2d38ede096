/*
 * Caches the badge, avatar and name views of a SimpleItemAdapter row, filled once when the row is
 * inflated.
 */
package com.evtetec.better.activity.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ItemViewHolder {
	final SimpleItemAdapter adapter;
	ImageView badge;
	SimpleDraweeView avatar;
	TextView text;
	
	ItemViewHolder(SimpleItemAdapter adapter) {
		this.adapter = adapter;
	}
}
