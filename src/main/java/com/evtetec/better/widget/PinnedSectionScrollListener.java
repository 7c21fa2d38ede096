/*
 * Scroll listener for the pinned-section list. It first forwards every event to the list's
 * delegate listener, then decides from the first visible item whether a section header should be
 * pinned at the top. A visible header item pins itself unless it already sits flush with the top
 * padding. Any other item pins its enclosing section, or clears the pin when there is none.
 */
package com.evtetec.better.widget;

import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
	
	final PinnedSectionListView listView;
	
	PinnedSectionScrollListener(PinnedSectionListView listView) {
		this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(listView.delegateScrollListener != null) {
        	listView.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		ListAdapter adapter = listView.getAdapter();
		// Nothing happens without an adapter or with no visible items, so getChildAt(0) is only
		// read when a child exists.
		if((adapter != null) && (visibleItemCount != 0)) {
			if (PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem))) {
				// A header whose top equals the padding top is already fully in place, so no
				// pinned copy is drawn over it.
				if (listView.getChildAt(0).getTop() == listView.getPaddingTop()) {
                    listView.clearPinnedShadow();
				} else {
                    listView.updatePinnedShadow(firstVisibleItem, firstVisibleItem, visibleItemCount);
				}
			} else {
				int sectionPosition = listView.findSectionPosition(firstVisibleItem);
				// A result of -1 means no section header comes before the first visible item.
				if (sectionPosition > -1) {
                    listView.updatePinnedShadow(sectionPosition, firstVisibleItem, visibleItemCount);
				} else {
                    listView.clearPinnedShadow();
				}
			}
		}
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(listView.delegateScrollListener != null) {
        	listView.delegateScrollListener.onScrollStateChanged(view, scrollState);
		}
    }
}
