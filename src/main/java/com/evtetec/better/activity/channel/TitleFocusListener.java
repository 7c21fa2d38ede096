/*
 * When the title field gains focus, it becomes the edit target and the toolbox panel is hidden.
 * Losing focus changes nothing.
 */
package com.evtetec.better.activity.channel;

import android.view.View;

class TitleFocusListener implements View.OnFocusChangeListener {
	final PostArticleActivity activity;
	
	TitleFocusListener(PostArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.focusField = EditTarget.Title;
			activity.inputToolBox.hidePanel();
		}
	}
}
