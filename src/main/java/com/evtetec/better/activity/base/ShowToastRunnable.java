/*
 * Holds the toast text and duration that BaseActivity.showToast posts. When run on the handler's
 * thread, it shows the toast directly through showToastNow.
 */
package com.evtetec.better.activity.base;

class ShowToastRunnable implements Runnable {

	final BaseActivity activity;
	final String text;
	final int duration;

	ShowToastRunnable(BaseActivity activity, String text, int duration) {
		this.activity = activity;
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		activity.showToastNow(text, duration);
	}

}
