/*
 * Shares the group being invited to into one of the user's own groups. It packs the shown name,
 * the activity's share text and the group id into a type 2 ShareInfo, opens MyGroupListActivity
 * with it under the key info, and logs an analytics event.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;

import com.evtetec.better.activity.user.MyGroupListActivity;
import com.evtetec.better.model.ShareInfo;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ShareToGroupClickListener implements View.OnClickListener {

  final InviteJoinGroupActivity activity;

  ShareToGroupClickListener(InviteJoinGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ShareInfo shareInfo = new ShareInfo();
    shareInfo.setType(2);
    // The title is read from the name view at click time, so it matches whatever the screen shows
    // at that moment.
    shareInfo.setTitle(activity.nameView.getText().toString());
    shareInfo.setDesc(activity.shareText);
    shareInfo.setDestId(activity.groupId);
    Bundle bundle = new Bundle();
    bundle.putParcelable("info", shareInfo);
    AppUtils.startActivityWithBundle(activity, MyGroupListActivity.class, bundle);
    MobclickAgent.onEvent(activity, "grp_share_inner_group");

  }
}
