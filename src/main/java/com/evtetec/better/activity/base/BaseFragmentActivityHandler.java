/*
 * Forwards every message it receives to its BaseFragmentActivity's handleMessage, on the thread
 * whose looper it is bound to.
 */
package com.evtetec.better.activity.base;

import android.os.Handler;
import android.os.Message;

class BaseFragmentActivityHandler extends Handler {

	final BaseFragmentActivity activity;

	BaseFragmentActivityHandler(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}

}
