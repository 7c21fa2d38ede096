/*
 * WebView client for the built-in browser that sets the title text after each page finishes
 * loading and hands mailto: and tel: links to other apps instead of loading them.
 */
package com.evtetec.better.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BuiltinWebViewClient extends WebViewClient {
final BuiltinBrowserActivity activity;
	
	BuiltinWebViewClient(BuiltinBrowserActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.titleText.setText(activity.webView.getTitle());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:") || url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app handles this link; keep the WebView from loading it.
			}
			// Returning true stops the WebView from loading the link, whether or not an app was
			// found; every other URL gets the default handling.
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
