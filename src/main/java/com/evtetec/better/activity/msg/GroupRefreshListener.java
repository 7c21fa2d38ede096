package com.evtetec.better.activity.msg;

import com.evtetec.better.widget.OnLoadMoreListener;

/**
 * Pull-down handler for the group screen. It resets to page 1 and reloads, so handleResponse replaces
 * the rows.
 */
class GroupRefreshListener implements OnLoadMoreListener {
    final AssistantGroupActivity activity;

    GroupRefreshListener(final AssistantGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page = 1;
        activity.loadMessages();
    }
}
