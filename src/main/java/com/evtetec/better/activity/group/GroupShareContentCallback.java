/*
 * Adjusts share content per platform just before sending. Only for SinaWeibo is the text replaced,
 * with a line naming the group followed by the join link.
 */
package com.evtetec.better.activity.group;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evtetec.better.network.ApiUrls;

class GroupShareContentCallback implements ShareContentCustomizeCallback {

  final GroupDetailActivity activity;

  GroupShareContentCallback(GroupDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onShare(Platform platform, ShareParams paramsToShare) {
    String name = platform.getName();
    if ("SinaWeibo".equals(name)) {
      // The link is ApiUrls.createGroupUrl formatted with groupId; other platforms keep the text
      // set by the caller.
      paramsToShare.setText("better群组： " + activity.groupName + " 喊你来报道" + String.format(ApiUrls.createGroupUrl, activity.groupId));
    }
  }
}
