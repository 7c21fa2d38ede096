/*
 * Calls the page's share-failure function on the web view's thread, splicing in the stored share
 * name without quotes.
 */
package com.evtetec.better.utils;

class ShareCancelTask implements Runnable {
	final ShareCallback shareCallback;
	
	ShareCancelTask(ShareCallback shareCallback) {
		this.shareCallback = shareCallback;
	}
	@Override
	public void run() {
		shareCallback.webHost.webView.loadUrl("javascript:onCallActivityShareFailed(" + shareCallback.shareName + ");");
	}
}
