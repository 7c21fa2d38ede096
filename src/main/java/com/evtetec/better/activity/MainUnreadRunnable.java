/*
 * Deferred task that reloads the session list of the main activity's message fragment.
 */
package com.evtetec.better.activity;

class MainUnreadRunnable implements Runnable {

	final MainActivity activity;
	
	MainUnreadRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.msgFragment.loadSessions();
	}

}
