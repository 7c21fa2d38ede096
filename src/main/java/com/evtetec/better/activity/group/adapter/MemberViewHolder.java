/*
 * Caches the avatar and name views of a MemberListAdapter member row for reuse across recycled
 * rows.
 */
package com.evtetec.better.activity.group.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class MemberViewHolder {
	final MemberListAdapter adapter;
	SimpleDraweeView avatar;
	TextView nameView;
    
    MemberViewHolder(MemberListAdapter adapter) {
    	this.adapter = adapter;
	}
}
