/*
 * Fresco controller listener for PicCheckActivity's image. Once the final image is set, it passes
 * the image's width and height to the photo view.
 */
package com.evtetec.better.activity.group;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class PicCheckImageListener extends BaseControllerListener<ImageInfo> {

  final PicCheckActivity activity;

  PicCheckImageListener(PicCheckActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
    super.onFinalImageSet(id, imageInfo, animatable);
    // Null image info or a photo view that is not set skips the sizing call; the superclass
    // callback has already run.
    if (imageInfo == null || activity.photoView == null) {
      return;
    }
    activity.photoView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
  }
}
