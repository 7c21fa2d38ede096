/*
 * Cancel button of the join-success dialog built by JoinResultCallback; it only closes the dialog
 * and does not open the chat.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  
  final JoinResultCallback callback;
  
  DismissDialogListener(JoinResultCallback callback){
    this.callback = callback;
  }
  
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
