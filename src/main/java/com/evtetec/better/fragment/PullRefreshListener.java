package com.evtetec.better.fragment;

import com.evtetec.better.widget.OnRefreshListener;

/**
 * Pull-to-refresh for the message list.
 */
class PullRefreshListener implements OnRefreshListener {
    final MessageFragment fragment;

    PullRefreshListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        //刷新头部并重新加载会话
        fragment.headerView.refresh();

        fragment.loadSessions();

        // The refresh indicator ends as soon as loadSessions returns.
        if (fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }
    }
}
