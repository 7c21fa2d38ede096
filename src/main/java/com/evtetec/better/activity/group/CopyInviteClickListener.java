package com.evtetec.better.activity.group;

import android.view.View;

import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class CopyInviteClickListener implements View.OnClickListener {

  final InviteJoinGroupActivity activity;

  CopyInviteClickListener(InviteJoinGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The copied link is ApiUrls.createGroupUrl with groupId filled in. GroupShareContentCallback
    // builds the same link for Weibo.
    AppUtils.copyToClipboard(activity, String.format(ApiUrls.createGroupUrl, activity.groupId));
    MobclickAgent.onEvent(activity, "grp_todo_share_copy");
 
  }
}
