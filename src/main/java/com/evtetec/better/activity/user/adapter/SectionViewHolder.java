/*
 * Holds the TextView that FriendListAdapter builds for a letter header row.
 */
package com.evtetec.better.activity.user.adapter;

import android.widget.TextView;

class SectionViewHolder {
    final FriendListAdapter adapter;
    TextView title;
    
    SectionViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
