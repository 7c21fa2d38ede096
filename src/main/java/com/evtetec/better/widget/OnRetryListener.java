/*
 * One-method callback taking no arguments and returning no value.
 */
package com.evtetec.better.widget;

public interface OnRetryListener {
	public void onRetry();
}
