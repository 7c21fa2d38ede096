/*
 * Closes the reply input's emoji panel and puts the emoji image back on its button. The keyboard
 * and photos are left as they are.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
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
        toolBox.hideEmojiPanel();
        toolBox.emojiButton.setBackgroundResource(R.drawable.ic_send_emoji);
    }

    final ReplyInputToolBox toolBox;
}
