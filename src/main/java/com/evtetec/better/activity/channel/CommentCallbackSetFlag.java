/*
 * Passes the channel focus result to the detail activity's setFocused, reaching the activity
 * through the post callback and its submitter.
 */
package com.evtetec.better.activity.channel;

import com.evtetec.better.channel.ChannelFocusCallback;

class CommentCallbackSetFlag implements ChannelFocusCallback {
	final CommentPostCallback postCallback;
	
	CommentCallbackSetFlag(CommentPostCallback postCallback) {
		this.postCallback = postCallback;
	}
	
	@Override
	public void onFocusResult(boolean focused) {
		postCallback.submitter.activity.setFocused(focused);
	}
}
