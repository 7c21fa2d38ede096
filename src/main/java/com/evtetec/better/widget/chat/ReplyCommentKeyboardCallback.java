/*
 * When the photo dialog is cancelled, brings the keyboard back, but only if the box has no photos
 * (null or empty) and its tool panel is gone.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

class ReplyCommentKeyboardCallback implements com.evtetec.better.widget.OnCancelListener {
    final ReplyArticleCommentInputToolBox toolBox;

    ReplyCommentKeyboardCallback(ReplyArticleCommentInputToolBox toolBox) {
        this.toolBox = toolBox;
    }

    @Override
    public void onCancel() {
        if ((toolBox.photoPaths == null || toolBox.photoPaths.isEmpty()) && toolBox.toolPanel.getVisibility() == View.GONE) {
            ReplyArticleCommentInputToolBox.showKeyboard(toolBox.context);
        }
    }
}
