/*
 * Receives the result of the like request that ArticleActionListener sends for an article not yet
 * liked. A JSON reply with code 200 sets the liked flag, raises the like count by one and redraws
 * the like view through the adapter. A different code, unparsable text or a failed request only
 * shows a toast. The like view is enabled again on every path, so a new tap can be made.
 */
package com.evtetec.better.activity.user.adapter;

import android.view.View;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.Article;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题点赞请求结果事件监听器
 */
class UnlikeRequestCallback implements ResultListener {
  final ArticleActionListener parent;
  final Article article;
  final View view;

  UnlikeRequestCallback(ArticleActionListener parent, Article article, View view) {
    this.parent = parent;
    this.article = article;
    this.view = view;
  }

  @Override
  public void onFailure(EventCode eventCode, HttpException error, String msg) {
    Logger.logError(msg);
    AppUtils.showShortToast(parent.adapter.context,
        R.string.obtain_users_failed);
    view.setEnabled(true);
  }

  @Override
  public void onSuccess(EventCode eventCode, ResponseInfo<String> responseInfo) {
    try {
      JSONObject json = new JSONObject(responseInfo.result);
      if (json.getInt("code") == 200) {
        AppUtils.showShortToast(parent.adapter.context, R.string.like_article_succeed);
        article.setLiked(1);
        // The count comes from the local Article, not from the reply: a count of 4 becomes 5.
        article.setLikeNum(article.getLikeNum() + 1);
        parent.adapter.bindLikeState((TextView) view, article);
      } else {
        AppUtils.showShortToast(parent.adapter.context, R.string.obtain_users_failed);
      }
    } catch (JSONException e) {
      Logger.logError(e.toString());
      AppUtils.showShortToast(parent.adapter.context, R.string.obtain_users_failed);
    } finally {
      // Covers the bad-JSON and non-200 paths; on success bindLikeState has already enabled the
      // view.
      view.setEnabled(true);
    }
  }
}
