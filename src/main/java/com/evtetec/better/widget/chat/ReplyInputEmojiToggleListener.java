package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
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
        // An open panel gives way to the keyboard, while a closed one opens and the button image
        // switches.
        if (toolBox.emojiPanel.getVisibility() == View.VISIBLE)
        {
            ReplyInputToolBox.showKeyboard(toolBox.context);
            toolBox.hideEmojiPanel();
            toolBox.emojiButton.setBackgroundResource(R.drawable.ic_send_emoji);
        } else
        {
            toolBox.showEmojiPanel();
            toolBox.emojiButton.setBackgroundResource(R.drawable.ic_keyboard);
        }
    }

    final ReplyInputToolBox toolBox;
}
