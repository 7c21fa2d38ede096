/*
 * "Join chat" button of the join-success dialog: it closes the dialog and opens ChatGroupActivity
 * for the group just joined.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;

class JoinSuccessChatListener implements DialogInterface.OnClickListener {

  final JoinResultCallback callback;

  JoinSuccessChatListener(JoinResultCallback callback){
    this.callback = callback;
  }

  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
    Bundle bundle = new Bundle();
    // The row map and activity are reached two levels up, from JoinResultCallback to
    // JoinCheckCallback; the keys match those of JoinChatDialogListener.
    bundle.putString("group_id", (String) callback.callback.item.get("group_id"));
    bundle.putString("name", (String) callback.callback.item.get("group_name"));
    AppUtils.startActivityWithBundle(callback.callback.parent.activity, ChatGroupActivity.class, bundle);
  }
}
