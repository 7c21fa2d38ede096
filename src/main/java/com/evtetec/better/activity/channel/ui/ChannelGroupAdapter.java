/*
 * Feeds an ExpandableListView with channel groups as headers and their channels as children,
 * reading everything straight from the supplied list of ChannelGroup objects. Group and child
 * positions index directly into that list and into each group's channel list, so ids are just
 * positions and hasStableIds reports false. Child rows show a thumbnail sized from the
 * thumbnail_size dimension, the name, the description and a formatted attention count, and they
 * hide the divider under a group's last child. setGroups swaps the whole list and invalidates the
 * view.
 */
package com.evtetec.better.activity.channel.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.model.Channel;
import com.evtetec.better.model.ChannelGroup;
import com.evtetec.better.utils.AppUtils;

import java.util.List;

public class ChannelGroupAdapter extends BaseExpandableListAdapter {

    /**
     * Static, so every new adapter overwrites the pixel size shared with any other instance; the
     * constructor sets it before any row is bound.
     */
    private static int imageSize;
    private List<ChannelGroup> groups;
    private LayoutInflater inflater;
    private Context context;

    public ChannelGroupAdapter(Context context, List<ChannelGroup> groups) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        imageSize = (int) this.context.getResources().getDimension(R.dimen.thumbnail_size);
    }

    public Channel getChannel(int groupPosition, int childPosition) {
        return getChannelGroup(groupPosition).getChannels().get(childPosition);
    }

    public ChannelGroup getChannelGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Replaces the backing list by reference and calls notifyDataSetInvalidated, which makes the
     * list drop its current state and rebuild rather than just refresh its rows.
     */
    public void setGroups(List<ChannelGroup> groups) {
        this.groups = groups;
        notifyDataSetInvalidated();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChannel(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_channel, null);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.logo);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);
        TextView count = (TextView) view.findViewById(R.id.count);
        View divider = view.findViewById(R.id.divider);
        Channel channel = getChannel(groupPosition, childPosition);
        // The same imageSize is passed as width and height, so thumbnails are requested square.
        image.setImageURI(Uri.parse(AppUtils.buildThumbnailUrl(false, channel.getPic(), imageSize, imageSize)));
        title.setText(channel.getName());
        description.setText(channel.getDesc());
        count.setText(context.getString(R.string.promote_attention_count, AppUtils.formatCount(channel.getCount())));
        // For a group of 3 channels, child 2 equals 3 - 1 and gets an INVISIBLE divider, which
        // keeps its space in the layout; children 0 and 1 show it.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            divider.setVisibility(View.INVISIBLE);
        }
        else {
            divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChannels().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getChannelGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView groupName = (TextView) inflater.inflate(R.layout.list_item_channel_group_header, null);
        groupName.setText(getChannelGroup(groupPosition).getGroupName());
        return groupName;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
