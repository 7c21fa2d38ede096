/*
 * Sends a comment typed in the reply box. Input longer than 2000 characters is rejected with a
 * toast. Otherwise loading is shown, and the text and selected images are published to the
 * article's channel, with CommentPostCallback handling the reply.
 */
package com.evtetec.better.activity.channel;

import com.evtetec.better.R;
import com.evtetec.better.channel.CommentRequest;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.chat.ReplySendCallback;

import java.util.List;

class CommentSubmitHandler implements ReplySendCallback {
	final ArticleDetailActivity activity;
	
	CommentSubmitHandler(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSend(CharSequence inputMsg, List<String> selectedImages) {
		Logger.logInfo("--->inputMsg:" + inputMsg + ", selectedImages:" + selectedImages.toString());
		// Exactly 2000 characters is still accepted; 2001 is rejected.
		if (inputMsg.length() > 2000) {
			AppUtils.showShortToast(activity, R.string.article_comment_too_long);
		} else {
			activity.showLoading();
			CommentRequest.getInstance(activity).publishComment(activity.article.getChannelId(),
					activity.article.getId(), inputMsg.toString(),
					selectedImages, new CommentPostCallback(this));
		}
	}
}
