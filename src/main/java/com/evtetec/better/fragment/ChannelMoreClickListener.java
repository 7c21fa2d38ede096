/*
 * Handles the title-bar "more" button in ChannelFragment: opens ChannelListActivity and logs
 * chn_more, an event separate from the footer's chn_bottom_more.
 */
package com.evtetec.better.fragment;

import android.view.View;

import com.evtetec.better.activity.channel.ChannelListActivity;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ChannelMoreClickListener implements View.OnClickListener
{

    final ChannelFragment fragment;

    ChannelMoreClickListener(ChannelFragment channelfragment)
    {
        fragment = channelfragment;
    }

    public void onClick(View view)
    {
        AppUtils.startActivity(fragment.getActivity(), ChannelListActivity.class);
        MobclickAgent.onEvent(fragment.getActivity(), "chn_more");
    }
}
