/*
 * Sets the expandable list's state field to 3, writes the current HH:mm time into its last-updated
 * label, and redraws the header for that state.
 */
package com.evtetec.better.widget;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;

class ExpandUpdateTimeTask implements Runnable {
	final PullToRefreshExpandListView listView;

	ExpandUpdateTimeTask(PullToRefreshExpandListView listView) {
		this.listView = listView;
	}

	public void run() {
		listView.state = 3;
		listView.lastUpdatedTextView.setText(String.format(
				listView.getResources().getString(R.string.value_last_update),
				AppUtils.formatCurrentTime("HH:mm")));
		listView.changeHeaderViewByState();
	}
}
