/*
 * Backs a flat channel list that starts empty and grows through addChannels, while clear empties
 * it; both notify the list so it redraws. Rows reuse recycled views through a ChannelViewHolder
 * stored in each view's tag, and each row shows a square thumbnail, the name, the description and
 * the raw count. The divider is removed from the last row.
 */
package com.evtetec.better.activity.channel.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.model.Channel;
import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表Adapter
 */
public class ChannelListAdapter extends BaseAdapter {

    /**
     * Static and shared by all instances; each constructor call reassigns it from the
     * thumbnail_size dimension.
     */
    private static int imageSize;
    private List<Channel> channels;
    private LayoutInflater inflater;
    private Context context;

    public ChannelListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        channels = new ArrayList<Channel>();
        imageSize = (int) this.context.getResources().getDimension(R.dimen.thumbnail_size);
    }

    public Channel getChannel(int position) {
        return channels.get(position);
    }

    public void clear() {
        channels.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends in the given order after the existing items, so repeated calls build pages
     * cumulatively; duplicates are not filtered.
     */
    public void addChannels(List<Channel> channels) {
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChannelViewHolder holder;
        // A fresh row has its child views looked up once and stored in the tag; the cast in the
        // else branch relies on every row this adapter returns carrying that ChannelViewHolder
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_channel, null);
            holder = new ChannelViewHolder(this);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.logo);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }
        else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        Channel channel = getChannel(position);
        holder.image.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, channel.getPic(), imageSize, imageSize)));
        holder.title.setText(channel.getName());
        holder.description.setText(channel.getDesc());
        holder.count.setText(context.getString(R.string.promote_attention_count, channel.getCount()));
        // With 4 channels only position 3 gets GONE, which removes the divider's space; the else
        // branch must reset it to VISIBLE because a recycled last row may come back for another
        // position.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
