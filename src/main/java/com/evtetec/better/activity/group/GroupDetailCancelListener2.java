/*
 * Dialog button handler for GroupDetailActivity that only cancels the dialog it belongs to and
 * starts nothing else.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class GroupDetailCancelListener2 implements DialogInterface.OnClickListener {

  final GroupDetailActivity activity;

  GroupDetailCancelListener2(GroupDetailActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
