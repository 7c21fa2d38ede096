/*
 * Adjusts share content before it is sent. For SinaWeibo only, the text becomes the article title
 * followed directly by its detail URL; other platforms keep their parameters.
 */
package com.evtetec.better.activity.channel;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evtetec.better.network.ApiUrls;

class ShareTextCustomizer implements ShareContentCustomizeCallback {
	final ArticleDetailActivity activity;
	
	ShareTextCustomizer(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if ("SinaWeibo".equals(platform.getName())) {
			paramsToShare.setText(activity.article.getTitle() + String.format(ApiUrls.detailUrl, activity.article.getId()));
		}
	}
}
