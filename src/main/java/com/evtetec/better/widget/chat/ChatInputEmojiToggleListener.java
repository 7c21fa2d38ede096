/*
 * Toggles a chat input between its tool panel and the keyboard and swaps the button image to
 * match. It then logs an analytics event whose name depends on whether chatType is 1 or 2.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ChatInputEmojiToggleListener implements View.OnClickListener
{
    ChatInputEmojiToggleListener(ChatInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        // An open panel gives way to the keyboard, and a closed one opens.
        if (toolBox.toolPanel.getVisibility() == View.VISIBLE)
        {
            toolBox.showKeyboard(toolBox.context);
            toolBox.hideToolPanel();
            // The emoji image shows while the panel is closed, and the keyboard image while it is
            // open.
            toolBox.albumButton.setBackgroundResource(R.drawable.ic_send_emoji);
        } else
        {
            toolBox.showToolPanel();
            toolBox.albumButton.setBackgroundResource(R.drawable.ic_keyboard);
        }
        // Any chatType other than 1 or 2 logs nothing.
        if (toolBox.chatType == 1)
        {
            MobclickAgent.onEvent(toolBox.context, "chat_box_emoji");
            return;
        }
        if (toolBox.chatType == 2)
            MobclickAgent.onEvent(toolBox.context, "grp_chat_box_emoji");
    }

    final ChatInputToolBox toolBox;
}
