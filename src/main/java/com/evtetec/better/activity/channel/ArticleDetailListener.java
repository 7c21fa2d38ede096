package com.evtetec.better.activity.channel;

import com.evtetec.better.widget.OnLoadMoreListener;

/**
 * Pull-to-refresh listener for ArticleDetailActivity's comment list. Each pull sets page to 1
 * and then calls loadComments.
 */
class ArticleDetailListener implements OnLoadMoreListener {

	final ArticleDetailActivity activity;

	ArticleDetailListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		activity.page = 1;
		activity.loadComments();
	}
}
