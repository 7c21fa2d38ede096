package com.evtetec.better.activity.group;

import android.view.View;

import com.evtetec.better.widget.OnStateChangeListener;

class ChatGroupRefreshListener implements OnStateChangeListener {

  final ChatGroupActivity activity;

  ChatGroupRefreshListener(ChatGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStateChange() {
		// Whatever the previous state, the tool panel and keyboard end hidden. A GONE box is shown
		// first.
		if (activity.chatToolBox.getVisibility() == View.GONE) {
			activity.chatToolBox.showInputBar();
		}
		activity.chatToolBox.showKeyboardMode();
  }
}
