/*
 * Dialog button handler for RegisterActivity that cancels the dialog and opens UserDataActivity
 * for a result with request code 256. It passes a bundle holding a "haiwai" entry, then records
 * the "abroad_yes" analytics event.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class RegisterAbroadYesListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	
	RegisterAbroadYesListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    Bundle bundle = new Bundle();
    bundle.putString("haiwai", "haiwai");
    AppUtils.startActivityForResultWithBundle(activity, UserDataActivity.class, bundle,
      256);
		MobclickAgent.onEvent(activity, "abroad_yes");
  }
}
