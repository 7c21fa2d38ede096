/*
 * Confirm handler of RegisterActivity's bind-account dialog. It switches the activity's regType to
 * 3 and calls requestIdentifyingCode with type 2 for the phone held by the activity, then logs
 * bind_51.
 */
package com.evtetec.better.activity.user;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

/**
 * 注册的绑定51offer的弹框点击是的响应事件
 * 
 */
class RegisterBindAccountListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;

	RegisterBindAccountListener(RegisterActivity ra) {
		this.activity = ra;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
            // Closes the dialog and shows loading, then binds with the stored phone and an empty
            // third argument.
            dialogInterface.cancel();
            activity.showLoading();
            activity.regType = "3";  // 绑定51offer
            java.lang.String phone=activity.phone;
            activity.requestIdentifyingCode("2", phone, "");
            MobclickAgent.onEvent(activity, "bind_51");
	}
}
