package com.evtetec.better.activity.channel;

import android.view.View;

import com.evtetec.better.widget.OnStateChangeListener;
import com.evtetec.better.widget.chat.ReplyArticleCommentInputToolBox;

class ArticleDetailRefreshHandler implements OnStateChangeListener {
	final ArticleDetailActivity activity;
	
	ArticleDetailRefreshHandler(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChange() {
		// The comment reply box is reset only while it is hidden and an article is loaded.
		if (activity.replyArticleCommentInputToolBox.getVisibility() == View.GONE &&
				activity.article != null) {
			activity.replyArticleCommentInputToolBox.hideBox();
		}
		// The soft keyboard is hidden on every state change.
		ReplyArticleCommentInputToolBox.hideKeyboard(activity);
		if (activity.replyInputToolBox.getVisibility() == View.VISIBLE) {
			activity.replyInputToolBox.showBox();
		}
	}
}
