/*
 * Dialog button handler for RegisterActivity that records the "abroad_no" analytics event through
 * MobclickAgent and then cancels the dialog.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class RegisterAbroadNoListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	
	RegisterAbroadNoListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
  @Override
  public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(activity, "abroad_no");
    dialog.cancel();
  }
}
