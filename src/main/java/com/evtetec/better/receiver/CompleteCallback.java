/*
 * Callback contract with a single no-argument hook run once something completes.
 */
package com.evtetec.better.receiver;

public interface CompleteCallback {
	public void onComplete();
}
