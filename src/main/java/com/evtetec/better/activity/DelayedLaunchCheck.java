/*
 * Runnable that calls restartApp on the MainActivity it was built with, so the call can be posted
 * and run later.
 */
package com.evtetec.better.activity;

class DelayedLaunchCheck implements Runnable {

	final MainActivity activity;
	
	DelayedLaunchCheck(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// restartApp shows the rate prompt unless the activity is finishing.
		activity.restartApp();
	}

}
