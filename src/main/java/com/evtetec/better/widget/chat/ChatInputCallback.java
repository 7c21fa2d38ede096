/*
 * Receives a chat input's cancel, or its text together with the list of images to send.
 */
package com.evtetec.better.widget.chat;

import java.util.List;

public interface ChatInputCallback
{
    void onCancel();

    void onSend(String input, List<String> images);
}
