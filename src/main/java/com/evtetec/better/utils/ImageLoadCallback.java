/*
 * Callback run once a bitmap has been loaded for a given ImageView.
 */
package com.evtetec.better.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载回调接口，用于在图片加载完毕后产生相关动作的后续操作
 */
public interface ImageLoadCallback {
    void onImageLoaded(ImageView imageView, Bitmap bitmap);
}
