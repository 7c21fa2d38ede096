/*
 * Runnable that recomputes the owning list's pinned section header when run, so the refresh can be
 * posted.
 */
package com.evtetec.better.widget;

class PinnedSectionUpdater implements Runnable {
	
	final PinnedSectionListView listView;

    PinnedSectionUpdater(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.refreshPinnedShadow();
    }

}
