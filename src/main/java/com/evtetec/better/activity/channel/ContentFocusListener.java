/*
 * When the content field gains focus, it becomes the edit target and the toolbox panel is hidden.
 * Losing focus changes nothing.
 */
package com.evtetec.better.activity.channel;

import android.view.View;

class ContentFocusListener implements View.OnFocusChangeListener {
	final PostArticleActivity activity;
	
	ContentFocusListener(PostArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.focusField = EditTarget.Content;
			activity.inputToolBox.hidePanel();
		}
	}
}
