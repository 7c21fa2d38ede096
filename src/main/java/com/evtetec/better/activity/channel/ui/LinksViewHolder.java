/*
 * Keeps the link_text title view of one link row, plus the row itself, so LinksAdapter can set a
 * new title on a recycled row without looking it up again.
 */
package com.evtetec.better.activity.channel.ui;

import com.evtetec.better.R;
import android.view.View;
import android.widget.TextView;

/**
 * 链接列表项的ViewHolder
 */
public class LinksViewHolder {

    final LinksAdapter adapter;

    public final TextView title;
    public final View root;

    public LinksViewHolder(LinksAdapter adapter, View itemView) {
        this.adapter = adapter;
        title = (TextView) itemView.findViewById(R.id.link_text);
        root = itemView;
    }

}
