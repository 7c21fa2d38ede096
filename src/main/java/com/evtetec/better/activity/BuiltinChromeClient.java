/*
 * Chrome client for the built-in browser that mirrors page load progress into the activity's
 * progress bar and copies non-empty page titles into its title text.
 */
package com.evtetec.better.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BuiltinChromeClient extends WebChromeClient {

final BuiltinBrowserActivity activity;
	
	BuiltinChromeClient(BuiltinBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int progress) {
		// At 100 the bar is hidden; any lower value shows it again if it was hidden, so a new load
		// makes it reappear.
		if (progress == 100) {
			activity.progressBar.setVisibility(View.INVISIBLE);
		} else {
			if (activity.progressBar.getVisibility() == View.INVISIBLE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(progress);
		}
		super.onProgressChanged(view, progress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (!TextUtils.isEmpty(title)) {
			activity.titleText.setText(title);
		}
	}
}
