/*
 * Shows a web page in an in-app WebView with a title bar, a reload button and back navigation
 * through page history. onCreate sets the layout and lets initViews find the views and configure
 * the WebView. It then shows the title extra and loads the uri extra. initViews must run first
 * because it assigns titleText and webView, which onCreate uses. BuiltinWebViewClient and
 * BuiltinChromeClient are attached as clients, and pages can call into a ShareJsBridge.
 */
package com.evtetec.better.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.ShareJsBridge;

/**
 * 内置浏览器
 */
@SuppressLint("SetJavaScriptEnabled")
public class BuiltinBrowserActivity extends BaseActivity implements View.OnClickListener {
    TextView titleText;
    WebView webView;
    ProgressBar progressBar;
    private ShareJsBridge shareBridge;


    private void initViews() {
	((TextView) findViewById(R.id.tv_title_bar_back)).setOnClickListener(this);
	titleText = (TextView) findViewById(R.id.item_title_text);
	((TextView) findViewById(R.id.tv_title_bar_right)).setOnClickListener(this);
	progressBar = (ProgressBar) findViewById(R.id.pb_builtin_browser_webview_load_progress);
	webView = (WebView) findViewById(R.id.wv_builtin_browser);
	shareBridge =new ShareJsBridge(this, webView);
	// The bridge gets the same uri extra that onCreate loads.
	shareBridge.setShareUrl(getIntent().getStringExtra("uri"));
	// Pages reach the bridge under the name AppConfig2.jsBridgeName. Calls from pages need the
	// JavaScript setting enabled just below.
	webView.addJavascriptInterface(shareBridge, AppConfig2.jsBridgeName);
	WebSettings webSettings = webView.getSettings();
	webSettings.setJavaScriptEnabled(true);
	// Appends appName, a slash and the version code directly to the end of the default user agent
	// string.
	webSettings.setUserAgentString(webSettings.getUserAgentString() + (AppConfig2.appName + "/" + AppUtils.getVersionCode(this)));
	webView.setWebViewClient(new BuiltinWebViewClient(BuiltinBrowserActivity.this));
	webView.setWebChromeClient(new BuiltinChromeClient(this));
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_title_bar_back:
	    finish();
	    break;
	case R.id.tv_title_bar_right:
	    webView.reload();
	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_builtin_browser);
	initViews();
	Bundle bundle = getIntent().getExtras();
	// Without extras, nothing is loaded and the title keeps its layout text.
	if (bundle != null) {
	    titleText.setText(bundle.getString("title"));
	    webView.loadUrl(bundle.getString("uri"));
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean result = false;
	// Back first walks the WebView history. Only when there is no earlier page does the key go to
	// the base class.
	if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
	    webView.goBack();
	    result = true;
	} else {
	    result = super.onKeyDown(keyCode, event);
	}
	return result;
    }
}
