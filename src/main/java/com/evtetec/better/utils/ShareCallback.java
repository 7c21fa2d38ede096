package com.evtetec.better.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Turns share results into JavaScript calls on the page; a cancel is reported to the page as a
 * failure.
 */
class ShareCallback implements PlatformActionListener {
	final String shareName;
	final ShareJsBridge webHost;

	ShareCallback(ShareJsBridge webHost, String shareName) {
		this.webHost = webHost;
		this.shareName = shareName;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Posting to the WebView runs the page call on the view's own thread.
		webHost.webView.post(new ShareCancelTask(this));
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Logger.logDebug("------------onComplete = " + arg0.getName());
		webHost.webView.post(new ShareSuccessTask(this));
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Logger.logDebug("------------onError = " + arg0.getName() + "---throwable = " + arg2);
		webHost.webView.post(new ShareErrorTask(this));
	}
}
