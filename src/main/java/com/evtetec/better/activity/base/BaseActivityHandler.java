/*
 * Hands every message it receives to the owning BaseActivity's handleMessage, on the thread whose
 * looper it is bound to.
 */
package com.evtetec.better.activity.base;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {

	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}

}
