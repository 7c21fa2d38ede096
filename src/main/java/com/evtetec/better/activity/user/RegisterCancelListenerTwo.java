/*
 * Second handler for a RegisterActivity dialog, behaving like RegisterCancelListener: the dialog
 * is cancelled and nothing else changes.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

/**
 * 弹框点击取消的处理事件
 * 
 * 
 */
class RegisterCancelListenerTwo implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterCancelListenerTwo(RegisterActivity ra) {
		this.activity = ra;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
