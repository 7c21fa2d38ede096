/*
 * Customizes the share text for SinaWeibo only. The text joins the group's name with the
 * createGroupUrl format, filled with groupId through String.format. Other platforms keep their
 * default share parameters.
 */
package com.evtetec.better.activity.group;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evtetec.better.network.ApiUrls;

class InviteShareCustomizer implements ShareContentCustomizeCallback {

	final InviteJoinGroupActivity activity;

	InviteShareCustomizer(InviteJoinGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if ("SinaWeibo".equals(platform.getName())) {
			String text = "better群组：" + " "
					+ activity.groupName
					+ " 正在创建，真爱快来推一把"
					+ String.format(ApiUrls.createGroupUrl, activity.groupId);
			paramsToShare.setText(text);
		}
	}
}
