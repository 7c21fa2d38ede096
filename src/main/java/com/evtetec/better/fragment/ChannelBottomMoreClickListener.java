/*
 * Handles taps on the footer row under the channel list: opens ChannelListActivity and logs the
 * chn_bottom_more analytics event.
 */
package com.evtetec.better.fragment;

import android.view.View;

import com.evtetec.better.activity.channel.ChannelListActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ChannelBottomMoreClickListener implements View.OnClickListener
{

    final ChannelFragment fragment;

    /**
     * Built once, in ChannelFragment.refreshGroups, when the footer row is first inflated and
     * added to the list.
     */
    ChannelBottomMoreClickListener(ChannelFragment channelfragment)
    {
        fragment = channelfragment;
    }

    public void onClick(View v)
    {
        AppUtils.startActivity(fragment.getActivity(), ChannelListActivity.class);
        MobclickAgent.onEvent(fragment.getActivity(), "chn_bottom_more");
    }
}
