/*
 * Closes a chat input's tool panel and resets the button to the emoji image. Only when a listener
 * is set does it tell that listener the input was cancelled.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.view.View;

class ChatInputHideListener implements View.OnClickListener
{
    ChatInputHideListener(ChatInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        toolBox.hideToolPanel();
        toolBox.albumButton.setBackgroundResource(R.drawable.ic_send_emoji);
        if (toolBox.listener != null)
            toolBox.listener.onCancel();
    }

    final ChatInputToolBox toolBox;
}
