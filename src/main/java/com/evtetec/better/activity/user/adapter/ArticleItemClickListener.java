/*
 * Opens ArticleDetailActivity for the tapped row's article, with mode 2 and the article id in a
 * bundle and request code 262. It then logs an analytics event chosen by the adapter's list type.
 */
package com.evtetec.better.activity.user.adapter;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.model.Article;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 话题项目点击事件监听器
 */
class ArticleItemClickListener implements View.OnClickListener {
  final ArticleListAdapter adapter;
  final Article article;

  ArticleItemClickListener(ArticleListAdapter adapter, Article article) {
    this.adapter = adapter;
    this.article = article;
  }

  @Override
  public void onClick(View view) {
    Bundle bundle = new Bundle();
    bundle.putInt("mode", 2);
    bundle.putString("article_id", article.getId());
    AppUtils.startActivityForResultWithBundle(adapter.context,
        ArticleDetailActivity.class, bundle,
        262);
    // List type 1 logs my_article_item_click, 2 logs my_collect_item_click and 3 logs
    // ta_article_item_click; any other value logs nothing.
    if(adapter.listType == 1){
      MobclickAgent.onEvent(adapter.context, "my_article_item_click");
    } else if(adapter.listType == 2){
      MobclickAgent.onEvent(adapter.context, "my_collect_item_click");
    } else if(adapter.listType == 3){
      MobclickAgent.onEvent(adapter.context, "ta_article_item_click");
    }

  }
}
