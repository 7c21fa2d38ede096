/*
 * Confirm-button handler that cancels the dialog and shows the activity's loading indicator. It
 * then calls requestIdentifyingCode with "1", the activity's current phone field and an empty
 * string.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

class RegisterConfirmListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	
	RegisterConfirmListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    activity.showLoading();
    activity.requestIdentifyingCode("1", activity.phone, "");
  }
}
