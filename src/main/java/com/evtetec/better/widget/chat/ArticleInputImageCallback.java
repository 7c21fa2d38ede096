/*
 * Image load callback for an article input tool box: it sets each loaded bitmap directly on the
 * image view the loader hands back, with no resizing or checks.
 */
package com.evtetec.better.widget.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evtetec.better.utils.ImageLoadCallback;

class ArticleInputImageCallback implements ImageLoadCallback
{
    ArticleInputImageCallback(ArticleInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Bitmap bitmap)
    {
        imageView.setImageBitmap(bitmap);
    }

    final ArticleInputToolBox toolBox;
}
