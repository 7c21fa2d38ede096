package com.evtetec.better.activity.msg;

import android.view.View;

import com.evtetec.better.widget.OnStateChangeListener;

class ChatToolbarListener implements OnStateChangeListener {
	final ChatUserActivity activity;
	
	ChatToolbarListener(ChatUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChange() {
		// The bar is shown only when it is fully GONE. Panel and keyboard close on every change.
		if (activity.toolBox.getVisibility() == View.GONE) {
			activity.toolBox.showInputBar();
		}
		activity.toolBox.showKeyboardMode();
	}
}
