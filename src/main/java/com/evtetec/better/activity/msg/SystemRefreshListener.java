package com.evtetec.better.activity.msg;

import com.evtetec.better.widget.OnLoadMoreListener;

/**
 * Pull-down handler for the system screen. It resets to page 1 and reloads, so handleResponse
 * replaces the rows.
 */
class SystemRefreshListener implements OnLoadMoreListener {
    final AssistantSystemActivity activity;

    SystemRefreshListener(final AssistantSystemActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page = 1;
        activity.loadMessages();
    }
}
