package com.evtetec.better.widget.chat;

import android.view.View;

class ReplyInputResetListener implements View.OnClickListener
{
    ReplyInputResetListener(ReplyInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        // Closes the emoji panel and resets the button image; the keyboard is left alone.
        toolBox.hideEmojiPanel();
        toolBox.emojiButton.setBackgroundResource(0x7f0200e8);
    }

    final ReplyInputToolBox toolBox;
}
