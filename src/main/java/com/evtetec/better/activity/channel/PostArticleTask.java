/*
 * Runnable that, when run, opens the soft keyboard on the title field of the PostArticleActivity
 * it was built with.
 */
package com.evtetec.better.activity.channel;

import com.evtetec.better.utils.AppUtils;

class PostArticleTask implements Runnable{
	final PostArticleActivity activity;
	
	PostArticleTask(PostArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AppUtils.showKeyboard(activity, activity.titleEdit);
	}
}
