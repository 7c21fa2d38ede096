package com.evtetec.better.activity.msg;

import com.evtetec.better.widget.OnLoadMoreListener;

/**
 * Pull-down handler for the channel screen. It resets to page 1 and reloads, so handleResponse
 * replaces the rows.
 */
class ChannelRefreshListener implements OnLoadMoreListener {
    final AssistantChannelActivity activity;

    ChannelRefreshListener(final AssistantChannelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page = 1;
        activity.loadMessages();
    }
}
