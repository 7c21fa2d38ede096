/*
 * Opens the image pager over the article's raw picture URLs, starting at the tapped position, and
 * logs a picture-click analytics event.
 */
package com.evtetec.better.activity.channel;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class PicClickListener implements AdapterView.OnItemClickListener {
	final ArticleDetailActivity activity;
	
	PicClickListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppUtils.openImagePager(activity, position, activity.article.getRawPicUrls());
		MobclickAgent.onEvent(activity, "article_detail_click_pic");
	}
}
