/*
 * Opens the channel selection screen for a result, with request code 271, when clicked, and logs
 * the choose-channel analytics event.
 */
package com.evtetec.better.activity.channel;

import android.view.View;

import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ChooseChannelClickListener implements View.OnClickListener {
	
	final PostArticleActivity activity;
	
	ChooseChannelClickListener(PostArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.startActivityForResult2(activity, SelectChannelActivity.class, 271);
		MobclickAgent.onEvent(activity, "article_post_choose_chn");
	}
}
