/*
 * Shows a local HTML file from the app assets in a WebView with JavaScript enabled; the file name
 * comes from the "name" intent extra.
 */
package com.evtetec.better.my.settings.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;

public class HelpActivity extends BaseActivity2 {
	@Override
	protected View createContentView() {
		View parentView = inflate(R.layout.activity_help, null);
		setTitleText(R.string.give_star_help);

		WebView webView = (WebView) parentView.findViewById(R.id.web_view_help);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("name"));

		return parentView;
	}
}
