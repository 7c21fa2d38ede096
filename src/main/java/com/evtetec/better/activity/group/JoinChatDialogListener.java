/*
 * "Go to chat" button of the "already joined" dialog: it closes the dialog and opens
 * ChatGroupActivity for the tapped search row.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;

class JoinChatDialogListener implements DialogInterface.OnClickListener {
  
  final JoinCheckCallback callback;
  
  JoinChatDialogListener(JoinCheckCallback callback){
    this.callback = callback;
  }
  
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
    Bundle bundle = new Bundle();
    // JoinSuccessChatListener sends the same two keys, group_id and name, so both routes open the
    // chat the same way.
    bundle.putString("group_id", (String) callback.item.get("group_id"));
    bundle.putString("name", (String) callback.item.get("group_name"));
    AppUtils.startActivityWithBundle(callback.parent.activity, ChatGroupActivity.class, bundle);
  }
}
