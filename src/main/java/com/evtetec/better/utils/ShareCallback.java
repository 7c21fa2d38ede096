/*
 * Forwards share results to the page in the web view: completion posts ShareSuccessTask, while
 * cancel and error each post a task calling the page's failure function. Posting moves the script
 * call onto the view's UI thread, which WebView.loadUrl needs.
 */
package com.evtetec.better.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareCallback implements PlatformActionListener {
	final String shareName;
	final ShareJsBridge webHost;

	ShareCallback(ShareJsBridge webHost, String shareName) {
		this.webHost = webHost;
		this.shareName = shareName;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		webHost.webView.post(new ShareCancelTask(this));
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Logger.logDebug("------------onComplete = " + platform.getName());
		webHost.webView.post(new ShareSuccessTask(this));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Logger.logDebug("------------onError = " + platform.getName() + "---throwable = " + t);
		webHost.webView.post(new ShareErrorTask(this));
	}
}
