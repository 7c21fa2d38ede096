/*
 * Receives an article input's outcome: a cancel, or the text to send.
 */
package com.evtetec.better.widget.chat;

public interface ArticleInputCallback
{
    void onCancel();

    void onSend(String text);
}
