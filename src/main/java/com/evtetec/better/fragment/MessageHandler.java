/*
 * Forwards every message it receives to the fragment's handleMessage, on the thread whose looper
 * the handler was created with.
 */
package com.evtetec.better.fragment;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final BaseFragment fragment;

	MessageHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.handleMessage(msg);
	}
}
