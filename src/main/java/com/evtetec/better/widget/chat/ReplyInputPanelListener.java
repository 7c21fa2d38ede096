/*
 * On cancel of the reply input's panel, the keyboard reopens only if photoPaths is null or empty
 * and bottomBar is gone. The null check comes first so isEmpty is never called on null.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

import com.evtetec.better.widget.OnCancelListener;

class ReplyInputPanelListener implements OnCancelListener
{
    ReplyInputPanelListener(ReplyInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onCancel()
    {
        if ((toolBox.photoPaths == null || toolBox.photoPaths.isEmpty()) && toolBox.bottomBar.getVisibility() == View.GONE)
            ReplyInputToolBox.showKeyboard(toolBox.context);
    }

    final ReplyInputToolBox toolBox;
}
