/*
 * Receives the reply text as a CharSequence, with its image list, on send.
 */
package com.evtetec.better.widget.chat;

import java.util.List;

public interface ReplySendCallback
{
    void onSend(CharSequence text, List<String> images);
}
