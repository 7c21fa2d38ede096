package com.evtetec.better.activity.channel;

import com.evtetec.better.widget.OnLoadMoreListener;

/**
 * Load-more listener for ArticleDetailActivity. Each call sets pageFrom to 1 and then calls
 * loadPage.
 */
class ArticleDetailListener implements OnLoadMoreListener {

	final ArticleDetailActivity activity;

	ArticleDetailListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		activity.pageFrom = 1;
		activity.loadPage();
	}
}
