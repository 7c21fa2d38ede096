/*
 * Handles taps on the like and comment views of a row built by ArticleListAdapter. A like tap
 * sends either a like request or a cancel request through ArticleRequest, depending on the
 * article's current liked state. The matching callback later updates the article and redraws the
 * view.
 */
package com.evtetec.better.activity.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.channel.ArticleRequest;
import com.evtetec.better.model.Article;

/**
 * 话题项目操作事件监听器
 */
class ArticleActionListener implements View.OnClickListener {
  final ArticleListAdapter adapter;

  ArticleActionListener(ArticleListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.channel_item_liked:
      // The view stays disabled while the request is pending, so repeated taps send nothing more;
      // both callbacks enable it again on success, on failure and on bad JSON.
      v.setEnabled(false);
      // getView stores the row position as the like view's tag, and this one listener is shared by
      // all rows, so the tag is how the tapped article is found.
      int pos = (Integer) v.getTag();
      Article checkedArticle = adapter.getArticle(pos);
      // If the article is already liked, this sends a cancel with LikeRequestCallback, which
      // clears the flag and lowers the count on success. Otherwise it sends a like with
      // UnlikeRequestCallback, which does the reverse.
      if (checkedArticle.hasLiked()) {
        ArticleRequest.getInstance(adapter.context).cancelCollectOrLike(checkedArticle.getId(),
            2, new LikeRequestCallback(this, checkedArticle,v));
      } else {
        ArticleRequest.getInstance(adapter.context).collectOrLikeArticle(
            checkedArticle.getChannelId(), checkedArticle.getId(),
            2, new UnlikeRequestCallback(this, checkedArticle, v));
      }
      break;

    case R.id.channel_item_comment:
      // Remembers the comment view last tapped; the input toolbox is used only when one has been
      // attached.
      adapter.activeTextView = (TextView) v;
      if (adapter.inputToolBox != null) {
        adapter.inputToolBox.setInputHint(adapter.context.getString(R.string.default_post_comment));
        adapter.inputToolBox.hideBox();
      }
      break;
      
    default:
      break;
    }
  }
}
