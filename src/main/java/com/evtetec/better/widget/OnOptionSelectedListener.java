/*
 * Callback receiving the zero-based index of the option tapped in a popup.
 */
package com.evtetec.better.widget;

public interface OnOptionSelectedListener {
	public void onOptionSelected(int optionIndex);
}
