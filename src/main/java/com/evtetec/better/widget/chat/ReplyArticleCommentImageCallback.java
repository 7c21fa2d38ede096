/*
 * Image load callback for the reply-to-comment input: it sets each loaded bitmap directly on the
 * image view it is given.
 */
package com.evtetec.better.widget.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evtetec.better.utils.ImageLoadCallback;

class ReplyArticleCommentImageCallback
    implements ImageLoadCallback
{
    ReplyArticleCommentImageCallback(ReplyArticleCommentInputToolBox toolbox)
    {
        this.toolBox = toolbox;
    }

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap)
    {
        view.setImageBitmap(bitmap);
    }

    final ReplyArticleCommentInputToolBox toolBox;
}
