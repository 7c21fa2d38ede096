/*
 * Callback that reports the position of a selected item.
 */
package com.evtetec.better.fragment;

public interface ItemSelectListener {
	public void onItemSelected(int position);
}
