/*
 * Tapping the title field makes it the edit target for toolbox input and hides the toolbox panel.
 */
package com.evtetec.better.activity.channel;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
	final PostArticleActivity activity;
	
	TitleClickListener(PostArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.focusField = EditTarget.Title;
		activity.inputToolBox.hidePanel();
	}
}
