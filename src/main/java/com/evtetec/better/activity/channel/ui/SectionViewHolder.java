/*
 * Keeps the channel_group_title view of one section header row, plus the row itself, so
 * ChannelMixedAdapter can rename a recycled header without another lookup.
 */
package com.evtetec.better.activity.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.evtetec.better.R;

/**
 * 分组的ViewHolder
 */
public class SectionViewHolder {

    final ChannelMixedAdapter adapter;

    public final TextView title;
    public final View root;

    public SectionViewHolder(ChannelMixedAdapter adapter, View itemView) {
        this.adapter = adapter;
        title = (TextView) itemView.findViewById(R.id.channel_group_title);
        root = itemView;
    }

}
