/*
 * Shares the current article with an in-app friend. It fills a type 1 ShareInfo with the title,
 * the activity's share text, a destination id and the share picture. It then opens the friend list
 * with that info under "info" and logs the event.
 */
package com.evtetec.better.activity.channel;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.MyFriendListActivity;
import com.evtetec.better.model.ShareInfo;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ShareToFriendClickListener implements View.OnClickListener {
	final ArticleDetailActivity activity;
	
	ShareToFriendClickListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// Unlike the group share, the bundle itself also carries type 1 next to the info
		// parcelable.
		bundle.putInt("type", 1);
		
		ShareInfo info = new ShareInfo();
		info.setType(1);
		info.setTitle(activity.article.getTitle());
		info.setDesc(activity.shareContent);
		// Mode 1 shares the article id and mode 2 the pushed one. Any other mode leaves destId
		// unset.
		if (activity.mode == 1) {
			info.setDestId(activity.article.getId());
		} else if (activity.mode == 2) {
			info.setDestId(activity.articleId);
		}
		info.setImgUrl(activity.article.getSharePic());
		bundle.putParcelable("info", info);

		AppUtils.startActivityWithBundle(activity, MyFriendListActivity.class, bundle);
		MobclickAgent.onEvent(activity, "article_share_inner_friend");
	}
}
