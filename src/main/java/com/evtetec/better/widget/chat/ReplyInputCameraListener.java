/*
 * Camera button of the reply input: it hides the keyboard and the emoji panel and resets the emoji
 * button image. When no photo is picked, it opens the photo menu and hides toolBoxContainer and
 * bottomBar; otherwise it shows both.
 */
package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.view.View;

class ReplyInputCameraListener implements View.OnClickListener
{
    ReplyInputCameraListener(ReplyInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        ReplyInputToolBox.hideKeyboard(toolBox.context);
        toolBox.emojiPanel.setVisibility(View.GONE);
        toolBox.emojiButton.setBackgroundResource(R.drawable.ic_send_emoji);
        if (toolBox.photoPaths.size() == 0)
        {
            toolBox.showPhotoMenu();
            toolBox.toolBoxContainer.setVisibility(View.GONE);
            toolBox.bottomBar.setVisibility(View.GONE);
        } else
        {
            toolBox.toolBoxContainer.setVisibility(View.VISIBLE);
            toolBox.bottomBar.setVisibility(View.VISIBLE);
        }
    }

    final ReplyInputToolBox toolBox;
}
