/*
 * Animates a ClipZoomImageView toward a target scale. Each run multiplies the view's scale by a
 * fixed step around the focus point, keeps the borders in check, and reposts itself every 16 ms.
 * Once the target is reached or passed, it snaps exactly onto the target and clears the view's
 * isAutoScaling flag.
 */
package com.evtetec.better.widget;

class ZoomRunnable implements Runnable {

	final ClipZoomImageView view;
	private float minScale;
	private float focusX;
	private float focusY;
	private float stepScale;

	public ZoomRunnable(ClipZoomImageView view, float targetScale, float focusX, float focusY) {
		this.view = view;
		this.minScale = targetScale;
		this.focusX = focusX;
		this.focusY = focusY;
		// Zooming in uses a factor of 1.07 per frame, and zooming out uses 0.93.
		if (view.getScale() < this.minScale) {
			this.stepScale = 1.07F;
		} else {
			this.stepScale = 0.93F;
		}
	}
	
	@Override
	public void run() {
		this.view.scaleMatrix.postScale(this.stepScale, this.stepScale, this.focusX, this.focusY);
		this.view.checkBorder();
		this.view.setImageMatrix(this.view.scaleMatrix);
		float currentScale = this.view.getScale();
		if (((this.stepScale > 1.0F) && (currentScale < this.minScale)) || ((this.stepScale < 1.0F) && (this.minScale < currentScale))) {
			this.view.postDelayed(this, 16L);
		} else {
			// snap exactly onto the target scale
			float deltaScale = this.minScale / currentScale;
			// For example, going from 1.0 toward 2.0 overshoots to about 2.105 after eleven steps,
			// so a factor of about 0.95 brings it back to exactly 2.0.
			this.view.scaleMatrix.postScale(deltaScale, deltaScale, this.focusX, this.focusY);
			this.view.checkBorder();
			this.view.setImageMatrix(this.view.scaleMatrix);
			this.view.isAutoScaling = false;
		}
	}
}
