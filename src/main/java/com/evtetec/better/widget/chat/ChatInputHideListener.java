package com.evtetec.better.widget.chat;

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
        // Closes the tool panel and resets the button image, then tells the listener, if any, of
        // the cancel.
        toolBox.hideToolPanel();
        toolBox.albumButton.setBackgroundResource(0x7f0200e8);
        if (toolBox.listener != null)
            toolBox.listener.onCancel();
    }

    final ChatInputToolBox toolBox;
}
