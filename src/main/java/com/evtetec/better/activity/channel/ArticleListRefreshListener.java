/*
 * Handles a load-more signal on the article list by setting its page index back to 1 and
 * requesting articles again.
 */
package com.evtetec.better.activity.channel;

import com.evtetec.better.widget.OnLoadMoreListener;

class ArticleListRefreshListener implements OnLoadMoreListener {
	final ArticleListActivity activity;
	
	ArticleListRefreshListener(ArticleListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.pageIndex = 1;
		activity.requestArticles();
	}
}
