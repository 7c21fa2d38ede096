/*
 * Single-method callback that receives a selected letter as a String.
 */
package com.evtetec.better.widget;

public interface OnLetterSelectedListener {
	public void onLetterSelected(String letter);
}
