/*
 * Reports a completed share by calling onCallActivityShare, with the share name inserted as raw
 * script text.
 */
package com.evtetec.better.utils;

class ShareSuccessTask implements Runnable {
	final ShareCallback shareCallback;
	
	ShareSuccessTask(ShareCallback shareCallback) {
		this.shareCallback = shareCallback;
	}
	@Override
	public void run() {
		shareCallback.webHost.webView.loadUrl("javascript:onCallActivityShare(" + shareCallback.shareName + ");");
	}
}
