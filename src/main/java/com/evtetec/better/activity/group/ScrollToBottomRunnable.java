/*
 * Jumps ChatGroupActivity's message list to its last row. It then posts ScrollToBottomPostRunnable
 * to the activity's handler so that the selection is applied once more on a later turn of the
 * handler's queue.
 */
package com.evtetec.better.activity.group;

class ScrollToBottomRunnable implements Runnable {

  final ChatGroupActivity activity;

  ScrollToBottomRunnable(ChatGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.listView.setSelection(activity.listView.getAdapter().getCount() - 1);
    activity.handler.post(new ScrollToBottomPostRunnable(this));
  }
}
