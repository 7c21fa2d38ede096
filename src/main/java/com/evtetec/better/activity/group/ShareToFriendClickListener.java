package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.MyFriendListActivity;
import com.evtetec.better.model.ShareInfo;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Shares the group being invited to with a friend inside the app. It builds a type 2 ShareInfo
 * from the shown name, the activity's share text and the group id, opens MyFriendListActivity with
 * it, and logs an analytics event.
 */
class ShareToFriendClickListener implements View.OnClickListener {

  final InviteJoinGroupActivity activity;

  ShareToFriendClickListener(InviteJoinGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ShareInfo shareInfo = new ShareInfo();
    shareInfo.setType(2);
    shareInfo.setTitle(activity.nameView.getText().toString());
    shareInfo.setDesc(activity.shareText);
    shareInfo.setDestId(activity.groupId);
    Bundle bundle = new Bundle();
    // The extra "type" value 1 is set only on this route; ShareToGroupClickListener sends the same
    // ShareInfo without it.
    bundle.putInt("type", 1);
    bundle.putParcelable("info", shareInfo);
    AppUtils.startActivityWithBundle(activity, MyFriendListActivity.class, bundle);
    MobclickAgent.onEvent(activity, "grp_share_inner_friend");
  }

}
