package com.evtetec.better.activity;

class MainRefreshRunnable implements Runnable {

	final MainActivity activity;
	
	MainRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// Restarts the app when the posted task runs.
		activity.restartApp();
	}

}
