/*
 * Caches the title view of a MemberListAdapter section header row for recycling.
 */
package com.evtetec.better.activity.group.adapter;

import android.widget.TextView;

class SectionViewHolder {
	final MemberListAdapter adapter;
	TextView titleView;

	SectionViewHolder(MemberListAdapter adapter) {
		this.adapter = adapter;
	}
}
