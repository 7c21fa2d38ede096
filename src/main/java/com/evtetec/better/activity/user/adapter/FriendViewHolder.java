/*
 * Caches a friend row's avatar, nickname, level, sex icon, school and divider views, which are
 * looked up once when FriendListAdapter inflates the row.
 */
package com.evtetec.better.activity.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class FriendViewHolder {
    final FriendListAdapter adapter;
    ImageView sex;
    TextView nickname;
    TextView level;
    TextView school;
    SimpleDraweeView avatar;
    View divider;
    
    FriendViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
