/*
 * Caches a group row's cover, name and member count views for the recycled rows of
 * GroupListAdapter.
 */
package com.evtetec.better.activity.user.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    final GroupListAdapter adapter;
    ImageView cover;
    TextView name;
    TextView count;
    
    GroupViewHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }
}
