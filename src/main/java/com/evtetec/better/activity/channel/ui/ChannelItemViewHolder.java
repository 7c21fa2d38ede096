/*
 * Caches the logo, title, description and divider views of one lite channel row, so
 * ChannelMixedAdapter can rebind a recycled row without repeating findViewById lookups; root keeps
 * the row view itself.
 */
package com.evtetec.better.activity.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;

/**
 * 频道列表项的ViewHolder
 */
public class ChannelItemViewHolder {

    final ChannelMixedAdapter adapter;

    public final SimpleDraweeView image;
    public final TextView title;
    public final TextView description;
    public final View divider;
    public final View root;

    public ChannelItemViewHolder(ChannelMixedAdapter adapter, View itemView) {
        this.adapter = adapter;
        image = (SimpleDraweeView) itemView.findViewById(R.id.logo);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        divider = itemView.findViewById(R.id.divider);
        root = itemView;
    }

}
