/*
 * Sets the pull-to-refresh list's state field to 3, fills its last-updated label with the current
 * HH:mm time, and refreshes the header to match.
 */
package com.evtetec.better.widget;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;

class ListUpdateTimeTask implements Runnable {
	final PullToRefreshListView listView;

	ListUpdateTimeTask(PullToRefreshListView listView) {
		this.listView = listView;
	}

	public void run() {
		listView.state = 3;
		listView.lastUpdatedTextView.setText(String.format(listView.getResources().getString(R.string.value_last_update), AppUtils.formatCurrentTime("HH:mm")));
		listView.changeHeaderViewByState();
	}
}
