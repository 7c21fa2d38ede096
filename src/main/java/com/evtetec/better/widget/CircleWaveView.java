/*
 * Each onDraw works out a phase from the clock, draws RING_COUNT rings at evenly spaced radii that
 * fade as they grow, and then schedules the next frame. Because the phase comes from the clock,
 * not a counter, a late frame does not slow the animation.
 */
package com.evtetec.better.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread out from the centre and fade, over and over, while the view is shown.
 */
public class CircleWaveView extends View {
	/** Rings on screen at once, evenly spaced. */
	private static final int RING_COUNT = 3;
	/** One ring takes this long to grow from the centre to the edge. */
	private static final long PERIOD = 3000L;
	private Paint paint;

	public CircleWaveView(Context context) {
		super(context);

		initPaint();
	}

	public CircleWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		// 2 dp in pixels, e.g. 6 px on a density-3 screen.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.parseColor("#5ec4e8"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Rings reach the shorter side's half, so they stay inside a non-square view.
		float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
		// e.g. at 4500 ms past a multiple of 3000, progress is 1500 / 3000 = 0.5.
		float progress = (float) (System.currentTimeMillis() % PERIOD) / PERIOD;
		for (int i = 0; i < RING_COUNT; i++) {
			// e.g. with 3 rings at progress 0.5 the rings sit at 0.5, 0.83 and 0.17 of the radius.
			float ring = (progress + (float) i / RING_COUNT) % 1f;
			// Alpha falls as the ring grows: at 0.25 of the radius it is 191, near the edge close
			// to 0.
			paint.setAlpha((int) (255 * (1f - ring)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * ring, paint);
		}
		// Once hidden or gone, no further frame is scheduled; drawing resumes only when something
		// invalidates the view again.
		if (getVisibility() == View.VISIBLE) {
			// about one frame at 60 fps
			postInvalidateDelayed(16L);
		}
	}
}
