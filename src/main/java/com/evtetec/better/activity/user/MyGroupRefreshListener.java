/*
 * Answers a load-more request from the group list by calling the activity's registerEventListener,
 * and does nothing else.
 */
package com.evtetec.better.activity.user;

import com.evtetec.better.widget.OnLoadMoreListener;

class MyGroupRefreshListener implements OnLoadMoreListener {
    final MyGroupListActivity activity;

    MyGroupRefreshListener(MyGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.registerEventListener();
    }
}
