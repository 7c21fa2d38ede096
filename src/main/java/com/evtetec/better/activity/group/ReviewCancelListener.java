/*
 * Confirm button of the waiting-for-review dialog built by JoinCheckCallback; it only closes the
 * dialog.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class ReviewCancelListener implements DialogInterface.OnClickListener {

  final JoinCheckCallback callback;

  ReviewCancelListener(JoinCheckCallback callback){
    this.callback = callback;
  }

  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
