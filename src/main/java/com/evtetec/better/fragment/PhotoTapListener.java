/*
 * Closes the hosting activity when the user taps the photo, and does nothing if the fragment has
 * no activity.
 */
package com.evtetec.better.fragment;

import android.view.View;

class PhotoTapListener implements me.relex.photodraweeview.OnPhotoTapListener {
    final PhotoViewFragment fragment;

    PhotoTapListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
