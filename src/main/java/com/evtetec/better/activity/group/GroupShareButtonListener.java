/*
 * Records a Umeng analytics event when the user taps a platform in GroupDetailActivity's share
 * list, with one event name for each of the three supported platforms.
 */
package com.evtetec.better.activity.group;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity.OnShareButtonClickListener;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

class GroupShareButtonListener implements OnShareButtonClickListener {

  final GroupDetailActivity activity;

  GroupShareButtonListener(GroupDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view, List<Object> list) {
    // Only the first list entry is examined, and only when it is a Platform; a null or empty list
    // records nothing.
    if (list != null && !list.isEmpty()) {
      Object firstObj = list.get(0);
      if (firstObj instanceof Platform) {
        Platform platform = (Platform) firstObj;
        String name = platform.getName();
        // Names are matched exactly, so any name other than these three records no event.
        if (name.equals("SinaWeibo")) {
          MobclickAgent.onEvent(activity, "grp_share_weibo");
        } else if (name.equals("Wechat")) {
          MobclickAgent.onEvent(activity, "grp_share_weixin");
        } else if (name.equals("WechatMoments")) {
          MobclickAgent.onEvent(activity, "grp_share_weixin_timeline");
        }
      }
    }
  }
}
