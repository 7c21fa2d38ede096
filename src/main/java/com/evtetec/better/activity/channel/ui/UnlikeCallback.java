/*
 * Receives the result of an unlike request started by ArticleClickHandler and mirrors
 * LikeCallback. Only a JSON code of 200 counts as success: the article is then marked not liked,
 * its count drops by one, and the adapter redraws the button. Network errors, other codes and
 * unparsable responses show the like failure toast and change nothing locally. The button is
 * re-enabled on every path.
 */
package com.evtetec.better.activity.channel.ui;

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

class UnlikeCallback implements ResultListener{
	final ArticleClickHandler handler;
	final Article article;
	final View view;
	
	UnlikeCallback(ArticleClickHandler handler, Article article, View view) {
		this.handler = handler;
		this.article = article;
		this.view = view;
	}

	@Override
	public void onFailure(EventCode requestCode, HttpException e, String msg) {
		Logger.logError(msg);
		AppUtils.showShortToast(handler.adapter.activity, R.string.like_article_fail);
		// Network failure keeps the article liked and only restores the button.
		view.setEnabled(true);
	}

	@Override
	public void onSuccess(EventCode requestCode, ResponseInfo<String> responseInfo) {
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result);
			int responseCode = jsonObject.getInt("code");
			// Any parsed code other than 200 is treated as a failure, and the like state is
			// unchanged.
			if (responseCode == 200) {
				AppUtils.showShortToast(handler.adapter.activity, R.string.unlike_article_success);
				article.setLiked(0);
				// The count is adjusted locally; for example, 5 likes become 4. Nothing here stops
				// it going below zero if the stored count was already 0.
				article.setLikeNum(article.getLikeNum() - 1);
				handler.adapter.updateLikeView((TextView)view, article);
			} else {
				AppUtils.showShortToast(handler.adapter.activity, R.string.like_article_fail);
			}
		} catch (JSONException e) {
			Logger.logError(e.toString());
			AppUtils.showShortToast(handler.adapter.activity, R.string.like_article_fail);
		} finally {
			// Runs after every onSuccess path, including a JSON error, so the button is always
			// usable again.
			view.setEnabled(true);
		}
	}
}
