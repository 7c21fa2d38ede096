/*
 * Stores user type "4" before opening LoginActivity for a result under request code 256, so the
 * type is already saved when login starts; the dialog is cancelled afterwards.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.AppUtils;

/**
 * 弹框点击是的处理事件，进入LoginActivity
 * 
 * 
 */
class RegisterLoginRedirectListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterLoginRedirectListener(RegisterActivity ra) {
		this.activity = ra;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		AppPreferences.getInstance(activity).setUserType("4");
		AppUtils.startActivityForResult2(activity, LoginActivity.class,
				256);
		dialogInterface.cancel();
	}
}
