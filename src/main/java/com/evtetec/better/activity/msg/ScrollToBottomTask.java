/*
 * Selects the last row, then posts ScrollFocusTask to the activity handler to repeat the selection
 * after focus is cleared.
 */
package com.evtetec.better.activity.msg;

class ScrollToBottomTask implements Runnable {
	final ChatUserActivity activity;
	
	ScrollToBottomTask(ChatUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.listView.setSelection(activity.listView.getAdapter().getCount() - 1);
		activity.handler.post(new ScrollFocusTask(this));
	}
}
