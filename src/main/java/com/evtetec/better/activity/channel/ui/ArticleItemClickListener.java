/*
 * Opens the article detail screen when a whole list row is tapped; each instance is bound to the
 * article of the row it was attached to.
 */
package com.evtetec.better.activity.channel.ui;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.model.Article;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ArticleItemClickListener implements View.OnClickListener {
	final ArticleListAdapter adapter;
	final Article article;
	
	ArticleItemClickListener(ArticleListAdapter adapter, Article article) {
		this.adapter = adapter;
		this.article = article;
	}
		
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
	    bundle.putInt("mode", 1);
	    // The adapter's channel id and picture are copied onto the article before it is parcelled,
	    // so the detail screen receives them with it; 262 is passed as the request code.
	    article.setChannelId(adapter.channelId);
	    article.setChannelPic(adapter.channelPic);
	    bundle.putParcelable("article", article);
	    AppUtils.startActivityForResultWithBundle(adapter.activity, ArticleDetailActivity.class, bundle, 262);
	    MobclickAgent.onEvent(adapter.activity, "article_list_click_item");
	}
}
