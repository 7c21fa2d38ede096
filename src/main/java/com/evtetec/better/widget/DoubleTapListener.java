/*
 * On a double tap, zooms in to doubleTapScale when the current scale is below it, and otherwise
 * back to the initial scale, centered on the tap point.
 */
package com.evtetec.better.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final ClipZoomImageView view;

	DoubleTapListener(ClipZoomImageView view) {
		this.view = view;
	}

	public boolean onDoubleTap(MotionEvent e) {
		// Ignores taps while an animation runs, but still returns true so the gesture counts as
		// handled.
		if (!view.isAutoScaling) {
			float x = e.getX();
			float y = e.getY();
			if (view.getScale() < ClipZoomImageView.doubleTapScale) {
				view.postDelayed(new ZoomRunnable(view, ClipZoomImageView.doubleTapScale, x, y), 16L);
				view.isAutoScaling = true;
			} else {
				view.postDelayed(new ZoomRunnable(view, view.initScale, x, y), 16L);
				view.isAutoScaling = true;
			}
		}

		return true;
	}
}
