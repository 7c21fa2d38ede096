/*
 * Dialog button handler whose click only cancels the dialog it came from, with no other effect on
 * the registration screen.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

class RegisterDismissListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	
	RegisterDismissListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
