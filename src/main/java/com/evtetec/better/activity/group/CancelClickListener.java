/*
 * Negative button of the "already joined" dialog built by JoinCheckCallback; a click only cancels
 * that dialog.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  
  final JoinCheckCallback callback;
  
  CancelClickListener(JoinCheckCallback callback){
    this.callback = callback;
  }
  
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }
}
