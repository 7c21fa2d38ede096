/*
 * Sends the trimmed text and the tool box's selectedPaths list to the listener, then empties the
 * field. With no listener set, nothing is sent and the text stays in place.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

class ChatInputSendListener implements View.OnClickListener
{
    ChatInputSendListener(ChatInputToolBox toolbox)
    {
        this.toolBox = toolbox;
    }

    @Override
    public void onClick(View view)
    {
        if (toolBox.listener != null)
        {
            toolBox.listener.onSend(toolBox.inputField.getText().toString().trim(), toolBox.selectedPaths);
            toolBox.inputField.setText("");
        }
    }

    final ChatInputToolBox toolBox;
}
