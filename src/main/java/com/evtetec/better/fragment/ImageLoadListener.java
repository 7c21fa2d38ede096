/*
 * Reacts to image loading on behalf of PhotoViewFragment: when the final image arrives it gives
 * the zoomable photo view the image's pixel size and hides the progress bar, and on failure it
 * shows a download-error toast and hides the bar.
 */
package com.evtetec.better.fragment;

import com.evtetec.better.R;
import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.evtetec.better.utils.AppUtils;

class ImageLoadListener extends BaseControllerListener<ImageInfo> {
    final PhotoViewFragment fragment;

    ImageLoadListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
        super.onFinalImageSet(id, info, anim);
        // Both checks guard the size call; if either is null the progress bar also stays visible.
        if (info != null && fragment.photoView != null) {
            fragment.photoView.setImageSize(info.getWidth(), info.getHeight());
            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        AppUtils.showShortToast(fragment.getActivity(), R.string.download_error);
        fragment.progressBar.setVisibility(View.GONE);
    }


}
