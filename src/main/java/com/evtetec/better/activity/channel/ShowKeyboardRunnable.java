/*
 * Runnable that, when run, shows the soft keyboard for the post activity's content field.
 */
package com.evtetec.better.activity.channel;

import com.evtetec.better.utils.AppUtils;

class ShowKeyboardRunnable implements Runnable {
	final PostArticleActivity activity;
	
	ShowKeyboardRunnable(PostArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AppUtils.showKeyboard(activity, activity.contentEdit);
	}
}
