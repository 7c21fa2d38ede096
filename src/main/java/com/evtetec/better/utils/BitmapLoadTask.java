/*
 * Decodes a thumbnail-sized Bitmap from file paths on a background thread through the owning
 * PhotoHelper's loadScaledBitmap, using its thumbWidth and thumbHeight. On the UI thread it then
 * passes the Bitmap and the target ImageView to the ImageLoadCallback.
 */
package com.evtetec.better.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;

public class BitmapLoadTask extends AsyncTask {
    ImageView imageView;
    final PhotoHelper loader;
    ImageLoadCallback callback;

    BitmapLoadTask(PhotoHelper loader, ImageView imageView,
                   ImageLoadCallback callback) {
        this.loader = loader;
        this.imageView = imageView;
        this.callback = callback;
    }

    /**
     * Each path is decoded in turn but only the last Bitmap is kept. A FileNotFoundException ends
     * the loop and leaves the Bitmap from the previous path, or null if the first path failed.
     */
    protected Bitmap loadBitmap(String... params) {
        Bitmap bitmap = null;
        if (null != params) {
            try {
                for (int i = 0; i < params.length; i++) {
                    bitmap = loader.loadScaledBitmap(
                            Uri.fromFile(new File(params[i])),
                            loader.thumbWidth, loader.thumbHeight);

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

        return bitmap;

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadBitmap((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showBitmap((Bitmap) bitmap);
    }

    /**
     * A null Bitmap, from a missing file or null params, skips the callback, so the ImageView is
     * left as it was.
     */
    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (null != bitmap) {
            callback.onImageLoaded(imageView, bitmap);
        }

    }

}
