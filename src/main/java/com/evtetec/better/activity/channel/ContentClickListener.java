/*
 * Tapping the content field makes it the edit target for toolbox input and hides the toolbox
 * panel.
 */
package com.evtetec.better.activity.channel;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
	final PostArticleActivity activity;
	
	ContentClickListener(PostArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.focusField = EditTarget.Content;
		activity.inputToolBox.hidePanel();
	}
}
