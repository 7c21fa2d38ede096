/*
 * Callback contract with one argument-free onAction method for listeners.
 */
package com.evtetec.better.widget;

public abstract interface ActionListener {
	public abstract void onAction();
}
