/*
 * Listens for the result of a third-party share started from InviteJoinGroupActivity. Only a
 * completed share triggers an action, a report to the server through ShareRequest with the code 9;
 * errors and cancellations are ignored.
 */
package com.evtetec.better.activity.group;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.evtetec.better.channel.ShareRequest;

import java.util.HashMap;

class InviteShareListener implements PlatformActionListener {

  final InviteJoinGroupActivity activity;

  InviteShareListener(InviteJoinGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
    ShareRequest.getInstance(activity).reportShare(9);
  }

  @Override
  public void onError(Platform platform, int action, Throwable t) {

  }

  @Override
  public void onCancel(Platform platform, int action) {

  }
}
