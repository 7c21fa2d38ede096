/*
 * List adapter that can also report whether a position holds a section header.
 */
package com.evtetec.better.widget;

import android.widget.ListAdapter;

public interface SectionAdapter extends ListAdapter {
	public boolean isSectionHeader(int position);
}
