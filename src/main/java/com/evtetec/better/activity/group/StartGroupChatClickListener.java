/*
 * On the button press it opens ChatGroupActivity for the group that InviteJoinGroupActivity holds,
 * passing group_id and name as extras, then closes the invite screen.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;

class StartGroupChatClickListener implements DialogInterface.OnClickListener {

  final InviteJoinGroupActivity activity;

  StartGroupChatClickListener(InviteJoinGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Cancels the dialog before leaving. finish() then removes the invite screen, so Back from the
    // chat skips it.
    dialog.cancel();
    Bundle bundle = new Bundle();
    // Both values are read from the activity at click time, so they reflect whatever it holds when
    // the button is pressed.
    bundle.putString("group_id", activity.groupId);
    bundle.putString("name", activity.groupName);
    AppUtils.startActivityWithBundle(activity, ChatGroupActivity.class, bundle);
    activity.finish();
  }
}
