/*
 * Logs which share platform was chosen on the invite screen. Only the first checked entry is
 * examined, and only when it is a Platform. SinaWeibo, Wechat and WechatMoments each map to their
 * own analytics event, and any other name logs nothing.
 */
package com.evtetec.better.activity.group;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

class InviteShareClickListener implements PlatformListFakeActivity.OnShareButtonClickListener {

	final InviteJoinGroupActivity activity;

	InviteShareClickListener(InviteJoinGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v, List<Object> checkedList) {

		// A null or empty selection returns here, before get(0) would throw.
		if (checkedList == null || checkedList.isEmpty()) {
			return;
		}

		Object obj = checkedList.get(0);
		if (obj instanceof Platform) {
			Platform platform = (Platform) obj;
			String name = platform.getName();
			if (name.equals("SinaWeibo")) {
				MobclickAgent.onEvent(activity, "grp_todo_share_weibo");
			} else if (name.equals("Wechat")) {
				MobclickAgent.onEvent(activity, "grp_todo_share_weixin");
			} else if (name.equals("WechatMoments")) {
				MobclickAgent.onEvent(activity, "grp_todo_share_weixin_timeline");
			}
		}
	}
}
