/*
 * Copies the article's detail URL, built by formatting ApiUrls.detailUrl with the article id, to
 * the clipboard and logs the copy-link analytics event.
 */
package com.evtetec.better.activity.channel;

import android.view.View;

import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class CopyLinkClickListener implements View.OnClickListener {
	final ArticleDetailActivity activity;
	
	CopyLinkClickListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.copyToClipboard(activity, String.format(ApiUrls.detailUrl, activity.article.getId()));
		MobclickAgent.onEvent(activity, "article_share_copy");
	}
}
