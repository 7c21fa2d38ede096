/*
 * Second step of the scroll-to-bottom sequence: clears list focus, then selects the last adapter
 * row again.
 */
package com.evtetec.better.activity.msg;

class ScrollFocusTask implements Runnable {
	final ScrollToBottomTask scrollTask;
	
	ScrollFocusTask(ScrollToBottomTask task) {
		this.scrollTask = task;
	}
	
	@Override
	public void run() {
		scrollTask.activity.listView.clearFocus();
		scrollTask.activity.listView.setSelection(scrollTask.activity.listView.getAdapter().getCount() - 1);
	}
}
