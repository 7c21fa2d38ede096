package com.evtetec.better.widget.chat;

class ReplyArticleCommentScrollRunnable implements Runnable
{
    ReplyArticleCommentScrollRunnable(ReplyArticleCommentInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void run()
    {
        // Scrolls by the whole strip width plus twice one dimension, which lands at the end.
        toolBox.articlePicturePanel.smoothScrollBy(toolBox.picturesContainer.getWidth() + (int)(2.0F * toolBox.context.getResources().getDimension(0x7f0a0000)), 0);
    }

    final ReplyArticleCommentInputToolBox toolBox;
}
