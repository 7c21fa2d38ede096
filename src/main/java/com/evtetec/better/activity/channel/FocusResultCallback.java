/*
 * After an article is posted, sets RESULT_OK with a "focused" boolean extra carrying the channel
 * focus result, then finishes the post activity.
 */
package com.evtetec.better.activity.channel;

import android.app.Activity;
import android.content.Intent;

import com.evtetec.better.channel.ChannelFocusCallback;

class FocusResultCallback implements ChannelFocusCallback {
	final PostArticleCallback callback;
	
	FocusResultCallback(PostArticleCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onFocusResult(boolean focused) {
		Intent intent = new Intent();
		intent.putExtra("focused", focused);
		callback.activity.setResult(Activity.RESULT_OK, intent);
		callback.activity.finish();
	}
}
