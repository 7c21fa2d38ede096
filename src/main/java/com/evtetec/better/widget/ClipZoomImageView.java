/*
 * All transforms go through scaleMatrix. initBitmap and fitFrame set its starting scale so the
 * image covers the frame. onScale and the drag code in onTouchEvent then change it, and each
 * change ends in checkBorder, which pulls the image back over the frame before setImageMatrix
 * shows it. onDraw masks everything outside the frame. clip maps the frame back through the
 * inverse matrix to cut out the bitmap's pixels.
 */
package com.evtetec.better.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that can be dragged and pinched, or double-tapped, under a square frame in the middle
 * of the view. The image always covers the frame, and clip returns the part inside it.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
	/** A double tap zooms to this scale, or back to initScale once at or above it. */
	static float doubleTapScale = 2.0F;
	/** Pinching stops at this many times initScale. */
	private static final float MAX_ZOOM = 4.0F;

	/**
	 * The one matrix for both translation and scale; every change is followed by setImageMatrix to
	 * take effect.
	 */
	final Matrix scaleMatrix = new Matrix();
	/** The scale at which the image just covers the frame. */
	float initScale = 1.0F;
	/**
	 * While true, ACTION_MOVE does not move the image; reset sets it back to false.
	 */
	boolean isAutoScaling;

	/**
	 * Scratch array reused by getScale so no array is allocated per call.
	 */
	private final float[] matrixValues = new float[9];
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private Paint framePaint;
	private Paint maskPaint;
	/**
	 * Gap between each side of the view and the frame: 20 dp, e.g. 60 px at density 3.
	 */
	private int horizontalPadding;
	private Bitmap bitmap;
	/**
	 * Set by initBitmap; fitFrame acts once on it and clears it.
	 */
	private boolean pendingFit;
	/**
	 * Centre of the fingers at the last event and how many fingers there were; a change in count
	 * restarts the drag from the new centre.
	 */
	private float lastX;
	private float lastY;
	private int lastPointerCount;

	public ClipZoomImageView(Context context) {
		super(context);

		init(context);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		// MATRIX makes ImageView draw with the matrix given to setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
		gestureDetector = new GestureDetector(context, new DoubleTapListener(this));
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		framePaint = new Paint();
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
		maskPaint = new Paint();
		maskPaint.setColor(Color.parseColor("#aa000000"));
	}

	private int getFrameSize() {
		// e.g. a 720 px wide view with 20 px padding gives a 680 px frame.
		return getWidth() - 2 * horizontalPadding;
	}

	private int getFrameTop() {
		// Centres the frame vertically, e.g. height 1280 and frame size 680 give top 300.
		return (getHeight() - getFrameSize()) / 2;
	}

	public float getScale() {
		// Reads the x scale only; every postScale here scales x and y alike, so they match.
		scaleMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	public void reset() {
		scaleMatrix.reset();
		initScale = 1.0F;
		isAutoScaling = false;
		pendingFit = false;
		setImageMatrix(scaleMatrix);
	}

	/**
	 * Takes the bitmap to crop. With fitFrame the image is scaled to just cover the frame and
	 * centred, as soon as the view has its size.
	 */
	public void initBitmap(Bitmap bitmap, boolean fitFrame) {
		this.bitmap = bitmap;
		pendingFit = fitFrame;
		// A width of 0 means no layout yet; onLayout then calls fitFrame.
		if (getWidth() > 0) {
			fitFrame();
		} else {
			requestLayout();
		}
	}

	private void fitFrame() {
		if (!pendingFit || bitmap == null) {
			return;
		}
		// Cleared first, so later layouts keep the user's zoom and position.
		pendingFit = false;
		int frameSize = getFrameSize();
		// e.g. a 1000x500 image on a 680 px frame gives max(0.68, 1.36) = 1.36.
		initScale = Math.max((float) frameSize / bitmap.getWidth(), (float) frameSize / bitmap.getHeight());
		scaleMatrix.reset();
		// Centres the bitmap in the view first, then scales around the view centre, so it stays
		// centred.
		scaleMatrix.postTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
		scaleMatrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(scaleMatrix);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitFrame();
	}

	/**
	 * Where the bitmap sits on screen after the matrix; an empty rect when there is no bitmap.
	 */
	private RectF getImageRect() {
		RectF rect = new RectF();
		if (bitmap != null) {
			rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			scaleMatrix.mapRect(rect);
		}
		return rect;
	}

	/**
	 * Moves the image so that it covers the frame on every side.
	 */
	void checkBorder() {
		RectF rect = getImageRect();
		int frameLeft = horizontalPadding;
		int frameRight = getWidth() - horizontalPadding;
		int frameTop = getFrameTop();
		int frameBottom = frameTop + getFrameSize();
		float dx = 0;
		float dy = 0;
		// When the image is at least as wide as the frame only one side can be uncovered; e.g.
		// rect.left 40 with frameLeft 20 gives dx -20.
		if (rect.left > frameLeft) {
			dx = frameLeft - rect.left;
		} else if (rect.right < frameRight) {
			dx = frameRight - rect.right;
		}
		if (rect.top > frameTop) {
			dy = frameTop - rect.top;
		} else if (rect.bottom < frameBottom) {
			dy = frameBottom - rect.bottom;
		}
		// Only changes the matrix; callers apply it with setImageMatrix.
		scaleMatrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (bitmap == null) {
			return true;
		}
		float scale = getScale();
		float factor = detector.getScaleFactor();
		// Keeps the result between initScale and MAX_ZOOM times it.
		if (scale * factor < initScale) {
			// e.g. scale 1.36, initScale 1.36 and factor 0.9 would give 1.224, so factor becomes
			// 1.0.
			factor = initScale / scale;
		} else if (scale * factor > initScale * MAX_ZOOM) {
			factor = initScale * MAX_ZOOM / scale;
		}
		scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		// Zooming out around a finger can uncover part of the frame, so the border is checked
		// after every step.
		checkBorder();
		setImageMatrix(scaleMatrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on reporting this pinch.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the gesture detector consumes an event, the pinch and drag code below skips it.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		scaleGestureDetector.onTouchEvent(event);

		// Drags follow the middle of all fingers down.
		float x = 0;
		float y = 0;
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		// A motion event has at least one pointer, so this never divides by zero.
		x /= pointerCount;
		y /= pointerCount;
		// Adding or lifting a finger moves the average; restarting from it keeps the image from
		// jumping.
		if (pointerCount != lastPointerCount) {
			lastX = x;
			lastY = y;
			lastPointerCount = pointerCount;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (bitmap != null && !isAutoScaling) {
				scaleMatrix.postTranslate(x - lastX, y - lastY);
				checkBorder();
				setImageMatrix(scaleMatrix);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Zero makes the next touch restart from its own position.
			lastPointerCount = 0;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Darkens everything outside the frame, then outlines it.
		int frameTop = getFrameTop();
		int frameBottom = frameTop + getFrameSize();
		// Four strips, top, bottom, left and right, cover everything outside the frame without
		// painting over it.
		canvas.drawRect(0, 0, getWidth(), frameTop, maskPaint);
		canvas.drawRect(0, frameBottom, getWidth(), getHeight(), maskPaint);
		canvas.drawRect(0, frameTop, horizontalPadding, frameBottom, maskPaint);
		canvas.drawRect(getWidth() - horizontalPadding, frameTop, getWidth(), frameBottom, maskPaint);
		canvas.drawRect(horizontalPadding, frameTop, getWidth() - horizontalPadding, frameBottom, framePaint);
	}

	/**
	 * The part of the bitmap under the frame, at the bitmap's own resolution.
	 */
	public Bitmap clip() {
		Matrix inverse = new Matrix();
		scaleMatrix.invert(inverse);
		int frameTop = getFrameTop();
		RectF frame = new RectF(horizontalPadding, frameTop, getWidth() - horizontalPadding, frameTop + getFrameSize());
		// Maps the frame into bitmap pixels, e.g. at scale 1.36 a 680 px frame covers 500 bitmap
		// pixels.
		inverse.mapRect(frame);
		// Clamped so the region stays inside the bitmap; the int casts drop fractions.
		int left = Math.max(0, (int) frame.left);
		int top = Math.max(0, (int) frame.top);
		int width = Math.min(bitmap.getWidth() - left, (int) frame.width());
		int height = Math.min(bitmap.getHeight() - top, (int) frame.height());
		return Bitmap.createBitmap(bitmap, left, top, width, height);
	}
}
