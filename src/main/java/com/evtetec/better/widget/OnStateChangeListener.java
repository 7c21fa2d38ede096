/*
 * Callback interface holding a single no-argument, void method.
 */
package com.evtetec.better.widget;

public interface OnStateChangeListener {
	public void onStateChange();
}
