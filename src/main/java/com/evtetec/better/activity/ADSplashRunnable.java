/*
 * Deferred task that sends an ADSplashActivity to its target screen, unless that activity is
 * already finishing.
 */
package com.evtetec.better.activity;

class ADSplashRunnable implements Runnable {

final ADSplashActivity activity;
	
	ADSplashRunnable(ADSplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(!activity.isFinishing()) {
			activity.routeToTarget();
		}
	}

}
