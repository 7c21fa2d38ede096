/*
 * Caches the four child views of a menu row; MenuAdapter.getView fills them when it inflates the
 * row.
 */
package com.evtetec.better.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder {
	
	final MenuAdapter adapter;
	ImageView icon;	
	TextView title;
	TextView subtitle;
	ImageView badge;
	
	MenuViewHolder(MenuAdapter adapter){
		this.adapter = adapter;
	}

}
