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
		// The panel is shown only when it is fully GONE. It is refreshed on every state change.
		if (activity.toolBox.getVisibility() == View.GONE) {
			activity.toolBox.showPanel();
		}
		activity.toolBox.refreshPanel();
	}
}
