/*
 * Receives a loaded thumbnail and stores it in the adapter's bitmaps slot for its position, so
 * later getView calls show it without loading again. It then displays the bitmap in the given
 * view.
 */
package com.evtetec.better.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evtetec.better.utils.ImageLoadCallback;

public class ThumbLoadCallback implements ImageLoadCallback {
    final ImgSelectAdapter adapter;
    int position;

    public ThumbLoadCallback(ImgSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap) {
        adapter.bitmaps[position] = bitmap;
        view.setImageBitmap(bitmap);
    }

}
