/*
 * Adapter observer that makes the owning list recompute its pinned section header whenever the
 * adapter's data changes or is invalidated.
 */
package com.evtetec.better.widget;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
	
	final PinnedSectionListView listView;
	
	PinnedSectionDataObserver(PinnedSectionListView listView) {
		this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.refreshPinnedShadow();
    }

    @Override
    public void onInvalidated() {
        listView.refreshPinnedShadow();
    }
}
