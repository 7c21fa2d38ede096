/*
 * Gesture listener that leaves the guide when the user flings toward the left on its last page,
 * mostly horizontally and far enough.
 */
package com.evtetec.better.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GuideFlingListener extends GestureDetector.SimpleOnGestureListener {

	final GuideActivity activity;
	
	GuideFlingListener(GuideActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (activity.currentPage == activity.pages.size() - 1) {
			if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
					- e2.getY())) {
				if (e1.getX() - e2.getX() <= -activity.pageWidth || e1.getX() - e2.getX() >= activity.pageWidth) {
					// Only a start-minus-end X distance of at least pageWidth counts: with
					// pageWidth 400, a fling from x=700 to x=250 (450) enters the app, while right
					// flings return false.
					if (e1.getX() - e2.getX() >= activity.pageWidth) {
						activity.enterApp();
						return true;
					}
				}
			}
		}
		return false;
	}
}
