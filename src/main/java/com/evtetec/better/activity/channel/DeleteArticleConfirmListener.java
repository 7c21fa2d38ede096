/*
 * Confirming the delete dialog shows loading and asks the server to delete the article by its id
 * and channel id, passing the activity as the receiver of the result.
 */
package com.evtetec.better.activity.channel;

import android.content.DialogInterface;

import com.evtetec.better.channel.ArticleRequest;

class DeleteArticleConfirmListener implements DialogInterface.OnClickListener {
	final ArticleDetailActivity activity;
	
	DeleteArticleConfirmListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showLoading();
		ArticleRequest.getInstance(activity).deleteArticle(activity.article.getId(), activity.article.getChannelId(), activity);
	}
}
