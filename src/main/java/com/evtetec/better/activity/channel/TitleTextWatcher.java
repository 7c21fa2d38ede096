/*
 * Pairs with ContentTextWatcher: edits to the title field trigger the same updateSubmitState call
 * after the text has changed, so either field can change the result.
 */
package com.evtetec.better.activity.channel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Restyles the channel selector whenever the title changes, so that typed text with no channel
 * chosen shows the alert style.
 */
class TitleTextWatcher implements TextWatcher {
	final PostArticleActivity activity;

	TitleTextWatcher(PostArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSubmitState();
	}
}
