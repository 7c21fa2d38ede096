/*
 * Reloads the recent chat list on demand: it re-registers the header's listener, reloads sessions,
 * then ends the list's refresh state if it is refreshing.
 */
package com.evtetec.better.fragment;

import com.evtetec.better.widget.OnLoadMoreListener;

class PullRefreshListener implements OnLoadMoreListener {
    final RecentChatFragment fragment;

    PullRefreshListener(RecentChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        //刷新头部并重新加载会话
        fragment.headerView.registerListener();

        fragment.loadSessions();

        if (fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }
    }
}
