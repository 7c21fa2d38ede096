/*
 * Forwards chat input bar events to ChatGroupActivity: a cancel scrolls the message list to the
 * bottom, and a send passes the message text to sendTextMessage without the video path list.
 */
package com.evtetec.better.activity.group;

import com.evtetec.better.widget.chat.ChatInputCallback;

import java.util.List;

class ChatGroupEventListener implements ChatInputCallback {

  final ChatGroupActivity activity;

  ChatGroupEventListener(ChatGroupActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onCancel() {
    activity.scrollToBottom();
  }

  @Override
  public void onSend(String message, List<String> videoPaths) {
    activity.sendTextMessage(message);
  }
}
