/*
 * Plain holder pairing a view with its list position and item id.
 */
package com.evtetec.better.widget;

import android.view.View;

class ViewRecord {
	public View view;
	public int position;
	public long itemId;
}
