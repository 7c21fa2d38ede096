/*
 * Share-time hook for OnekeyShare: for the platform named "SinaWeibo" the text becomes the title
 * followed directly by the bridge's current shareUrl, with no separator; other platforms keep the
 * text set in showShare.
 */
package com.evtetec.better.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

class ShareTextCustomizer implements ShareContentCustomizeCallback {

    final ShareJsBridge bridge;
    final String title;

    ShareTextCustomizer(ShareJsBridge bridge, String title) {
        this.bridge = bridge;
        this.title = title;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        if ("SinaWeibo".equals(platform.getName())) {
            paramsToShare.setText(title + bridge.shareUrl);
        }
    }

}
