/*
 * Copies the group link, formatted from ApiUrls.createGroupUrl with the activity's current group
 * id, to the clipboard and logs a copy analytics event.
 */
package com.evtetec.better.activity.group;

import android.view.View;

import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

// 复制
class ShareCopyListener implements View.OnClickListener {
	
	final GroupDetailActivity activity;
	
	ShareCopyListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.copyToClipboard(activity, String.format(ApiUrls.createGroupUrl, activity.groupId));
		MobclickAgent.onEvent(activity, "grp_share_copy");
	}
	
}
