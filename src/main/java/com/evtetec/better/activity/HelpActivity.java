/*
 * Shows a help page bundled with the app in a WebView, titled with the user-guide string.
 */
package com.evtetec.better.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;

public class HelpActivity extends BaseActivity2 {

	@Override
	protected View createContentView() {
		View content = inflateView(R.layout.activity_web, null);
		setTitleText(R.string.user_guide);
		Bundle bundle = new Bundle ();
		String name = getIntent().getExtras().getString("name");
		WebView webView = (WebView)content.findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/" + name);
		return content;
	}
}
