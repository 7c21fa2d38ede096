/*
 * Opens the tool box's photo menu dialog; addAddButton attaches this listener to the add tile.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

class ReplyCommentMenuClickListener implements View.OnClickListener {
    final ReplyArticleCommentInputToolBox toolBox;

    ReplyCommentMenuClickListener(ReplyArticleCommentInputToolBox toolBox) {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View v) {
        toolBox.showPhotoMenu();
    }
}
