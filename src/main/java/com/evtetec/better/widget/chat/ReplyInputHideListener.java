/*
 * Opens the reply input's photo menu on each click by calling showPhotoMenu.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

class ReplyInputHideListener implements View.OnClickListener
{
    ReplyInputHideListener(ReplyInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        toolBox.showPhotoMenu();
    }

    final ReplyInputToolBox toolBox;
}
