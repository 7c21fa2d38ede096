/*
 * Handles taps on an article's thumbnail grid. The tapped cell's position becomes the starting
 * index of an image pager over the article's raw picture URLs, and an analytics event is recorded.
 */
package com.evtetec.better.activity.channel.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.model.Article;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ArticleLargePicClickListener implements AdapterView.OnItemClickListener {
	final ArticleListAdapter adapter;
	final Article article;
	
	ArticleLargePicClickListener(ArticleListAdapter adapter, Article article) {
		this.adapter = adapter;
		this.article = article;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppUtils.openImagePager(adapter.activity, position, article.getRawPicUrls());
		MobclickAgent.onEvent(adapter.activity, "article_list_view_large_pic");
	}
}
