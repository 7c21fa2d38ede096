/*
 * Reports a completed third-party share to the server with the fixed value 8. Cancelled and failed
 * shares report nothing.
 */
package com.evtetec.better.activity.channel;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.evtetec.better.channel.ShareRequest;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener {
	final ArticleDetailActivity activity;
	
	ShareResultListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Every completed share sends this same value, whatever the platform or action.
		ShareRequest.getInstance(activity).reportShare(8);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
	}
}
