/*
 * Removes a picked photo. The clicked view's tag is the photo path, and its index in photoPaths
 * names the child to drop from picturesContainer.
 */
package com.evtetec.better.widget.chat;

import android.view.View;

class ReplyArticleCommentImageRemoveListener implements View.OnClickListener
{
    ReplyArticleCommentImageRemoveListener(ReplyArticleCommentInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onClick(View view)
    {
        String s = (String)view.getTag();
        // Runs before the list removal, which would otherwise shift the index.
        toolBox.picturesContainer.removeViewAt(toolBox.photoPaths.indexOf(s));
        toolBox.photoPaths.remove(s);
        toolBox.updateCount();
        // Re-adds the add button only as the count reaches exactly 8.
        if (toolBox.photoPaths.size() == 8)
            toolBox.addAddButton();
    }

    final ReplyArticleCommentInputToolBox toolBox;
}
