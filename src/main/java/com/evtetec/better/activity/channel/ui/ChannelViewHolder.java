/*
 * Holds the views of one list_item_channel row; ChannelListAdapter.getView fills it field by field
 * and stores it in that row's tag for reuse.
 */
package com.evtetec.better.activity.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 频道列表项的ViewHolder
 */
class ChannelViewHolder {

    final ChannelListAdapter adapter;
    SimpleDraweeView image;
    TextView title;
    TextView description;
    TextView count;
    View divider;

    ChannelViewHolder(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

}
