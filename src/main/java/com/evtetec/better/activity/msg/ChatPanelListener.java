/*
 * Forwards chat input panel events to ChatUserActivity: cancelling scrolls the list to the bottom,
 * and sending passes only the text to sendTextMessage.
 */
package com.evtetec.better.activity.msg;

import com.evtetec.better.widget.chat.ChatInputCallback;

import java.util.List;

class ChatPanelListener implements ChatInputCallback {
	final ChatUserActivity activity;
	
	ChatPanelListener(ChatUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		activity.scrollToBottom();
	}
	
	@Override
	public void onSend(String text, List<String> imgs) {
		activity.sendTextMessage(text);
	}
}
