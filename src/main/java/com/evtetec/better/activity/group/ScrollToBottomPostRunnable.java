/*
 * Second pass of the chat scroll that ScrollToBottomRunnable posts: it clears focus from the list
 * and selects the last row again.
 */
package com.evtetec.better.activity.group;

class ScrollToBottomPostRunnable implements Runnable {

  final ScrollToBottomRunnable runnable;

  ScrollToBottomPostRunnable(ScrollToBottomRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void run() {
	runnable.activity.listView.clearFocus();
	// getCount() - 1 is the index of the last row; for example, 20 messages give index 19.
	runnable.activity.listView.setSelection(runnable.activity.listView.getAdapter().getCount() - 1);
  }
}
