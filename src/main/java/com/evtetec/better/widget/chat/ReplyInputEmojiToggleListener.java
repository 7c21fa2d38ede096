package com.evtetec.better.widget.chat;

import android.view.View;

class ReplyInputEmojiToggleListener implements View.OnClickListener
{
    ReplyInputEmojiToggleListener(ReplyInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        // 0 is View.VISIBLE: an open panel gives way to the keyboard, while a closed one opens and
        // the button image switches.
        if (toolBox.emojiPanel.getVisibility() == 0)
        {
            ReplyInputToolBox.showKeyboard(toolBox.context);
            toolBox.hideEmojiPanel();
            toolBox.emojiButton.setBackgroundResource(0x7f0200e8);
        } else
        {
            toolBox.showEmojiPanel();
            toolBox.emojiButton.setBackgroundResource(0x7f0200bf);
        }
    }

    final ReplyInputToolBox toolBox;
}
