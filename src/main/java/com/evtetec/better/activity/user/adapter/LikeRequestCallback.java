/*
 * Receives the result of the cancel request that ArticleActionListener sends for an article
 * already liked. On a JSON reply with code 200, it clears the liked flag, lowers the like count by
 * one and redraws the like view through the adapter. Any other code, an unparsable reply or a
 * failed request only shows a toast. On every path the like view is enabled again, so the user can
 * tap once more.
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
 * 话题取消点赞请求结果事件监听器
 */
class LikeRequestCallback implements ResultListener {
  final ArticleActionListener parent;
  final Article article;
  final View view;

  LikeRequestCallback(ArticleActionListener parent, Article article,View view) {
    this.parent = parent;
    this.article = article;
    this.view = view;
  }

  @Override
  public void onFailure(EventCode eventCode, HttpException error, String msg) {
    Logger.logError(msg);
    AppUtils.showShortToast(parent.adapter.context, R.string.obtain_users_failed);
    // Enables the view again so it can be tapped after a network failure.
    view.setEnabled(true);
  }

  @Override
  public void onSuccess(EventCode eventCode, ResponseInfo<String> responseInfo) {
    try {
      JSONObject json = new JSONObject(responseInfo.result);
      if (json.getInt("code") == 200) {
        AppUtils.showShortToast(parent.adapter.context,
            R.string.unlike_article_succeed);
        article.setLiked(0);
        // The count is taken from the local Article, not from the reply: a count of 5 becomes 4.
        article.setLikeNum(article.getLikeNum() - 1);
        parent.adapter.bindLikeState((TextView) view, article);
      } else {
        AppUtils.showShortToast(parent.adapter.context,
            R.string.obtain_users_failed);
      }
    } catch (JSONException e) {
      Logger.logError(e.toString());
      AppUtils.showShortToast(parent.adapter.context,
          R.string.obtain_users_failed);
    } finally {
      // Runs on the bad-JSON and non-200 paths as well; on success bindLikeState has already
      // enabled the view.
      view.setEnabled(true);
    }
  }
}
