/*
 * Records an analytics event when a share button is pressed, picking the event name from the first
 * selected platform.
 */
package com.evtetec.better.activity.channel;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

class ArticleShareClickListener implements PlatformListFakeActivity.OnShareButtonClickListener {
	final ArticleDetailActivity activity;
	
	ArticleShareClickListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v, List<Object> platformList) {
		// Only the first entry is examined, so a null or empty list, or a first entry that is not
		// a Platform, records nothing.
		if (platformList != null && !platformList.isEmpty()) {
			Object object = platformList.get(0);
			if (object instanceof Platform) {
				Platform platform = (Platform) object;
				String platName = platform.getName();
				// Names other than these three record no event; for example, a first platform
				// named "Wechat" records article_share_weixin.
				if (platName.equals("SinaWeibo")) {
					MobclickAgent.onEvent(activity, "article_share_weibo");
				} else if (platName.equals("Wechat")) {
					MobclickAgent.onEvent(activity, "article_share_weixin");
				} else if (platName.equals("WechatMoments")) {
					MobclickAgent.onEvent(activity, "article_share_weixin_timeline");
				}
			}
		}
	}
}
