/*
 * Hides the keyboard, tool panel and thumbnail container of a chat input and resets the button to
 * the emoji image.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.view.View;

class ChatInputPanelResetListener implements View.OnClickListener
{
    ChatInputPanelResetListener(ChatInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        ChatInputToolBox.hideKeyboard(toolBox.context);
        toolBox.hideToolPanel();
        toolBox.albumButton.setBackgroundResource(R.drawable.ic_send_emoji);
        toolBox.thumbContainer.setVisibility(View.GONE);
        toolBox.toolPanel.setVisibility(View.GONE);
        // The picker opens only when no image is selected; with images already picked, the click
        // only closes things.
        if (toolBox.selectedPaths.size() == 0)
            toolBox.showPicker();
    }

    final ChatInputToolBox toolBox;
}
