/*
 * One click listener is shared by every article row in ArticleListAdapter. Each clickable view
 * carries its row position as an Integer tag, and onClick uses that tag to look up the article.
 * The avatar, nickname, school and level views open the author's profile page with the author's
 * member id. The like button sends a like or unlike request, chosen by the article's current
 * state, and passes the result to LikeCallback or UnlikeCallback.
 */
package com.evtetec.better.activity.channel.ui;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.channel.ArticleRequest;
import com.evtetec.better.model.Article;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ArticleClickHandler implements View.OnClickListener {
	final ArticleListAdapter adapter;
	
	ArticleClickHandler(ArticleListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		Bundle bundle;
		int position = 0;
		
		switch (view.getId()) {
		case R.id.avatar_image:
		case R.id.nickname_text:
		case R.id.schoolNameText:
		case R.id.level_text:
			// The tag is set in ArticleListAdapter.getView; a view that has no Integer tag would
			// fail this cast.
			position = (Integer)view.getTag();
			bundle = new Bundle();
			bundle.putString("other_member_id", adapter.getArticle(position).getMemberId());
			AppUtils.startActivityWithBundle(adapter.activity, OtherCenterActivity.class, bundle);
			MobclickAgent.onEvent(adapter.activity, "article_list_view_avatar");
			break;
		case R.id.likeButton:
			// The button stays disabled until the request finishes, so repeated taps cannot send
			// overlapping requests; both callbacks re-enable it on every outcome.
			view.setEnabled(false);
			position = (Integer)view.getTag();
			final Article article = adapter.getArticle(position);
			if (article.hasLiked()) {
				ArticleRequest.getInstance(adapter.activity).cancelCollectOrLike(article.getId(), 2, new UnlikeCallback(this, article, view));
			} else {
				ArticleRequest.getInstance(adapter.activity).collectOrLikeArticle(adapter.channelId, article.getId(), 2, new LikeCallback(this, article, view));
			}
			MobclickAgent.onEvent(adapter.activity, "article_list_like");
			break;
		}
	}
}
