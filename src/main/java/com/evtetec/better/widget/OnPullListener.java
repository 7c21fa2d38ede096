/*
 * Callback interface with one method that takes nothing and returns nothing.
 */
package com.evtetec.better.widget;

public interface OnPullListener {
	public void onPull();
}
