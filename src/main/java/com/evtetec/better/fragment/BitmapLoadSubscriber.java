/*
 * Receives decoded bitmaps from the image pipeline and hands each non-null one to the owning
 * PhotoViewFragment's saveBitmap; a null result is only logged.
 */
package com.evtetec.better.fragment;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.evtetec.better.utils.Logger;

class BitmapLoadSubscriber extends BaseBitmapDataSubscriber {
    final PhotoViewFragment fragment;

    BitmapLoadSubscriber(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNewResultImpl(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            Logger.logInfo("---> bitmap is null");
        } else {
            Logger.logInfo("---> bitmap is not null");
            fragment.saveBitmap(bitmap);
        }
    }

    /**
     * Left empty, so a failed load produces no log, message or call back to the fragment.
     */
    @Override
    public void onFailureImpl(DataSource dataSource) {

    }
}
