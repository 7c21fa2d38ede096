package com.evtetec.better.activity.user;

import android.content.DialogInterface;

/**
 * 弹窗点击取消后的响应事件
 * 
 * 
 */
class UserDataCancelListener implements DialogInterface.OnClickListener {

	final UserDataActivity activity;

	UserDataCancelListener(UserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// Only closes the dialog and leaves the entered data as it was.
		dialogInterface.cancel();
	}
}
