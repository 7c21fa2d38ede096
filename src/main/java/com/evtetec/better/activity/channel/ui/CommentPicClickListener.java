/*
 * Handles taps on a comment's picture grid. The tapped cell's position becomes the starting index
 * of an image pager over the comment's raw picture URLs, and an analytics event is recorded.
 */
package com.evtetec.better.activity.channel.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.model.ArticleComment;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class CommentPicClickListener implements AdapterView.OnItemClickListener {
	final CommentListAdapter adapter;
	final ArticleComment comment;
	
	CommentPicClickListener(CommentListAdapter adapter, ArticleComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppUtils.openImagePager(adapter.activity, position, comment.getRawPicUrls());
		MobclickAgent.onEvent(adapter.activity, "article_detail_click_pic");
	}
}
