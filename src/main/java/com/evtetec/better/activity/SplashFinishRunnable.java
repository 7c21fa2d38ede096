/*
 * When posted, runs the splash screen's launch routing unless the splash activity is already
 * finishing, so a user who left early is not routed on.
 */
package com.evtetec.better.activity;

class SplashFinishRunnable implements Runnable {

	final SplashActivity splashActivity;

	SplashFinishRunnable(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void run() {
		if (!splashActivity.isFinishing()) {
			splashActivity.routeOnLaunch();
		}
	}

}
