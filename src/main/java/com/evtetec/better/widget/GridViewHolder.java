/*
 * Caches a grid cell's icon and label views so recycled cells skip findViewById.
 */
package com.evtetec.better.widget;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {
	final IconGridAdapter adapter;
	ImageView icon;
	TextView label;

	GridViewHolder(IconGridAdapter adapter) {
		this.adapter = adapter;
	}
}
