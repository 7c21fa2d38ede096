/*
 * Receives results from the third-party share SDK. Only a completed share is reported, through the
 * ShareRequest singleton with the value 9. Errors and cancellations do nothing.
 */
package com.evtetec.better.activity.group;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.evtetec.better.channel.ShareRequest;

import java.util.HashMap;

class ShareCallback implements PlatformActionListener {
	
	final GroupDetailActivity activity;

	ShareCallback(final GroupDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete(Platform platform, int i,
						   HashMap<String, Object> stringObjectHashMap) {
		ShareRequest.getInstance(activity).reportShare(9);
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
	}

	@Override
	public void onCancel(Platform platform, int i) {
	}

}
