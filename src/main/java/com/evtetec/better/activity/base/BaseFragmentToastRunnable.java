/*
 * Carries toast text and duration from a background thread. When the activity's handler runs it,
 * the toast is shown on that handler's thread with no further check.
 */
package com.evtetec.better.activity.base;

class BaseFragmentToastRunnable implements Runnable {

	final BaseFragmentActivity activity;
	final String text;
	final int duration;

	BaseFragmentToastRunnable(BaseFragmentActivity activity, String text,
			int duration) {
		this.activity = activity;
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		activity.showToastNow(text, duration);
	}

}
