/*
 * Object handed to a WebView as a JavaScript interface: page script calls callActivityShare to
 * open the OnekeyShare sheet and getUserInfo to receive the member id and nickname. The host must
 * call setShareUrl before sharing, because shareUrl is read at share time by showShare and
 * ShareTextCustomizer. Replies to the page go through webView.post, since @JavascriptInterface
 * methods run off the UI thread.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evtetec.better.R;
import com.evtetec.better.manager.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsBridge {

    private Context context;
    /**
     * Package-private so ShareTextCustomizer can read it, as GetUserInfoRunnable reads webView.
     */
    String shareUrl;
    WebView webView;

    public ShareJsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    private void showShare(final String shareName, String picUrl, String titleText, String contentText) {
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, context.getString(R.string.app_name));
        oks.setTitle(titleText);
        oks.setText(contentText);
        oks.setImageUrl(picUrl);
        oks.setShareContentCustomizeCallback(new ShareTextCustomizer(this, titleText));
        oks.setCallback(new ShareCallback(this, shareName));
        oks.setUrl(shareUrl);
        oks.show(context);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @JavascriptInterface
    public void callActivityShare(String shareName, String pic, String title, String content) {
        // Calls with an empty share name are ignored.
        if (!TextUtils.isEmpty(shareName)) {
            showShare(shareName, pic, title, content);
        }
    }

    @JavascriptInterface
    public void getUserInfo() {
        JSONObject jsonObj = new JSONObject();
        // A JSONException is only logged, so the page may receive an object missing fields.
        try {
            jsonObj.put("id", AppPreferences.getInstance(context).getMemberId());
            jsonObj.put("nickname", AppPreferences.getInstance(context).getNickname());
        } catch (JSONException e) {
            Logger.logError(e.getMessage());
        }

        webView.post(new GetUserInfoRunnable(this, jsonObj));
    }

}
