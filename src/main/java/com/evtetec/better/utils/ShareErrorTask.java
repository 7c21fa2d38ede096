/*
 * Reports a failed share to the page; the share name is inserted as raw script text, so it must
 * already be valid script, such as a quoted string.
 */
package com.evtetec.better.utils;

class ShareErrorTask implements Runnable {
	final ShareCallback shareCallback;
	
	ShareErrorTask(ShareCallback shareCallback) {
		this.shareCallback = shareCallback;
	}

	@Override
	public void run() {
		shareCallback.webHost.webView.loadUrl("javascript:onCallActivityShareFailed(" + shareCallback.shareName + ");");
	}
}
