/*
 * Shows one flat list that mixes section headers and channel rows, both drawn from ChannelItem
 * entries whose type field picks the layout: type 1 binds a header with the section name, and any
 * other type binds a lite channel row. Each kind has its own view holder kept in the row's tag,
 * and the two view types let the list recycle rows only between items of the same kind. Items
 * flagged isLast hide their divider, and headers are reported as disabled so they cannot be
 * clicked.
 */
package com.evtetec.better.activity.channel.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtetec.better.R;
import com.evtetec.better.model.Channel;
import com.evtetec.better.model.ChannelItem;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.SectionAdapter;

import java.util.List;

/**
 * 频道与分组混合列表Adapter
 */
public class ChannelMixedAdapter extends BaseAdapter implements SectionAdapter {

    private Context context;

    private LayoutInflater inflater;
    private List<ChannelItem> items;
    private int imageSize;

    public ChannelMixedAdapter(Context context, List<ChannelItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        imageSize = (int) context.getResources().getDimension(R.dimen.thumbnail_size);
    }

    // 绑定频道列表项
    private View bindChannelView(View convertView, ViewGroup parent, ChannelItem item) {
        final ChannelItemViewHolder holder;
        if (convertView == null) {
            // Inflating with parent and false applies the parent's layout params without attaching
            // the row; the list attaches it itself.
            convertView = inflater.inflate(R.layout.list_item_channel_lite, parent, false);
            holder = new ChannelItemViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ChannelItemViewHolder) convertView.getTag();
        }
        Channel channel = item.getChannel();
        holder.image.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, channel.getPic(), imageSize, imageSize)));
        holder.title.setText(channel.getName());
        holder.description.setText(channel.getDesc());
        // The else branch resets a recycled row that was last bound to a final item.
        if (item.isLast) {
            holder.divider.setVisibility(View.GONE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    // 绑定分组
    private View bindSectionView(View convertView, ViewGroup parent, ChannelItem item) {
        final SectionViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_interesting_channel_divider, parent, false);
            holder = new SectionViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        holder.title.setText(item.sectionName);
        return convertView;
    }

    @Override
    public boolean isSectionHeader(int i) {
        return 1 == i;
    }

    public ChannelItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The returned type must lie between 0 and getViewTypeCount() - 1, so ChannelItem.type is
     * expected to be 0 or 1 here. The list uses it to hand getView a convertView of the matching
     * kind, which keeps the tag casts in the bind methods valid.
     */
    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelItem item = items.get(position);
        View view;
        if (item.type == 1) {
            view = bindSectionView(convertView, parent, item);
        }
        else {
            view = bindChannelView(convertView, parent, item);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (type 1) return false, so they take no clicks or selection.
        return getItemAt(position).type != 1;
    }

}
