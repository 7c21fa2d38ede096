/*
 * Opens the image pager when a thumbnail in an article's picture grid is tapped. It passes the
 * tapped position and the article's raw picture URLs to AppUtils.openImagePager; getView attaches
 * a new instance for each row's article.
 */
package com.evtetec.better.activity.user.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.model.Article;
import com.evtetec.better.utils.AppUtils;

/**
 * 话题图片点击事件监听器
 */
class ArticleImageClickListener implements AdapterView.OnItemClickListener {
  final ArticleListAdapter adapter;
  final Article article;

  ArticleImageClickListener(ArticleListAdapter adapter, Article article) {
    this.adapter = adapter;
    this.article = article;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int pos,
      long id) {
      AppUtils.openImagePager(adapter.context, pos, article.getRawPicUrls());
  }
}
