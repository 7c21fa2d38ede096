package com.evtetec.better.activity.channel;

import android.view.View;

import com.evtetec.better.widget.OnStateChangeListener;

class ArticleDetailRefreshHandler implements OnStateChangeListener {
	final ArticleDetailActivity activity;
	
	ArticleDetailRefreshHandler(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChange() {
		// The main toolbox is reset only while it is hidden and an article is loaded.
		if (activity.inputToolBox.getVisibility() == View.GONE &&
				activity.article != null) {
			activity.inputToolBox.resetState();
		}
		// The soft keyboard is hidden on every state change.
		activity.inputToolBox.hideSoftInput();
		if (activity.replyInputToolBox.getVisibility() == View.VISIBLE) {
			activity.replyInputToolBox.resetState();
		}
	}
}
