/*
 * Opens the article list for a tapped channel row and records which section the tap came from. The
 * channel is looked up in the fragment's channelAdapter by group and child position, then handed
 * to ArticleListActivity as the "channel" parcelable.
 */
package com.evtetec.better.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtetec.better.R;
import com.evtetec.better.activity.channel.ArticleListActivity;
import com.evtetec.better.model.ChannelGroup;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ChannelChildClickListener
    implements android.widget.ExpandableListView.OnChildClickListener
{

    final ChannelFragment fragment;

    ChannelChildClickListener(ChannelFragment channelfragment)
    {
        fragment = channelfragment;
    }

    public boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition, 
            long id)
    {
        Bundle data = new Bundle();
        data.putParcelable("channel", fragment.channelAdapter.getChannel(groupPosition, childPosition));
        AppUtils.startActivityWithBundle(fragment.getActivity(), ArticleListActivity.class, data);
        ChannelGroup group = fragment.channelAdapter.getChannelGroup(groupPosition);
        // A group counts as the user's own only when its name exactly matches the localized
        // channel_mine text; every other group logs chn_list_recom.
        if (group.getGroupName().equals(fragment.getResources().getString(R.string.channel_mine)))
            MobclickAgent.onEvent(fragment.getActivity(), "chn_list_my");
        else
            MobclickAgent.onEvent(fragment.getActivity(), "chn_list_recom");
        // Returns false, which reports the click to the ExpandableListView as not consumed.
        return false;
    }
}
