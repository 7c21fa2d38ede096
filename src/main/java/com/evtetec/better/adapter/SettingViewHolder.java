/*
 * Caches a settings row's title and subtitle views for reuse through the view tag.
 */
package com.evtetec.better.adapter;

import android.widget.TextView;

class SettingViewHolder {
	TextView title;
	TextView subtitle;
	final SettingAdapter adapter;
	public SettingViewHolder(SettingAdapter adapter) {
		this.adapter=adapter;
	}
}
