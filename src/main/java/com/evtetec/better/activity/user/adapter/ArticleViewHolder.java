/*
 * Caches the child views of one item_channel row; it is stored as the row's tag so recycled rows
 * skip findViewById.
 */
package com.evtetec.better.activity.user.adapter;

import android.widget.GridView;
import android.widget.TextView;

/**
 * 话题项视图
 */
class ArticleViewHolder {
  final ArticleListAdapter adapter;
  TextView titleView, contentView, dateView, likeView, commentView;
  GridView picGrid;

  ArticleViewHolder(ArticleListAdapter adapter) {
    this.adapter = adapter;
  }
}
