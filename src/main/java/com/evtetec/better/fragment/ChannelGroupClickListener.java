/*
 * Consumes every click on a group header in the channel list, so ExpandableListView skips its
 * default expand and collapse.
 */
package com.evtetec.better.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class ChannelGroupClickListener
    implements android.widget.ExpandableListView.OnGroupClickListener
{
	//禁掉分组item的点击事件
    final ChannelFragment fragment;

    ChannelGroupClickListener(ChannelFragment channelfragment)
    {
        fragment = channelfragment;
    }

    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int groupPosition, long id)
    {
        // Returning true marks the click as handled, so groups stay as ChannelFragment expanded
        // them.
        return true;
    }
}
