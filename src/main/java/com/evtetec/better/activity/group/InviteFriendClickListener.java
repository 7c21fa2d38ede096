/*
 * Builds a share payload for the group shown by the owning activity and opens the friend list
 * screen with it, then logs an analytics event. The title, share text and group id are read from
 * the activity at click time.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.MyFriendListActivity;
import com.evtetec.better.model.ShareInfo;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

// 分享给好友
class InviteFriendClickListener implements View.OnClickListener {
	
	final GroupDetailActivity activity;
	
	final String imgUrl;
	
	InviteFriendClickListener(final GroupDetailActivity activity, final String imgUrl) {
		this.activity = activity;
		this.imgUrl = imgUrl;
	}

	@Override
	public void onClick(View v) {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setType(3);
		shareInfo.setTitle(activity.getTitleView().getText().toString());
		shareInfo.setDesc(activity.shareText);
		shareInfo.setImgUrl(imgUrl);
		shareInfo.setDestId(activity.groupId);
		Bundle bundle = new Bundle();
		// The friend list screen also gets a "type" of 1, which the group-list invite does not
		// send.
		bundle.putInt("type", 1);
		bundle.putParcelable("info", shareInfo);
		AppUtils.startActivityWithBundle(activity, MyFriendListActivity.class, bundle);
		MobclickAgent.onEvent(activity, "grp_share_inner_friend");
	}
	
}
