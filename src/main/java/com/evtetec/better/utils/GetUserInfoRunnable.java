/*
 * Posted by ShareJsBridge.getUserInfo onto the WebView's thread, where it calls the page's
 * onGetUserInfo function with the user JSON written as an object literal.
 */
package com.evtetec.better.utils;

import org.json.JSONObject;

class GetUserInfoRunnable implements Runnable {

    final ShareJsBridge bridge;
    final JSONObject userInfo;

    GetUserInfoRunnable(ShareJsBridge bridge, JSONObject userInfo) {
        this.bridge = bridge;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        bridge.webView.loadUrl("javascript:onGetUserInfo(" + userInfo.toString() + ");");
    }

}
