/*
 * Draws its image with rounded corners. When the drawable is a BitmapDrawable, the bitmap is
 * scaled to fit, centered through a shader, and painted as a rounded rectangle covering the whole
 * view. The corner radius comes from the img_width_5 dimension, which each constructor reads once.
 */
package com.evtetec.better.widget;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtetec.better.R;

public class RoundImageView extends ImageView {
	private int radius;

	public RoundImageView(Context context) {
		super(context);

		initRadius(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initRadius(context);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initRadius(context);
	}

	private void initRadius(Context context) {
		radius = (int) context.getResources().getDimension(R.dimen.img_width_5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only a BitmapDrawable is drawn rounded. Any other drawable type is treated like no drawable
		// and drawn by ImageView as usual.
		BitmapDrawable drawable = getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) getDrawable() : null;

		if (drawable != null) {
			// CLAMP repeats the bitmap's edge pixels into any part of the view that the scaled
			// bitmap does not cover, so the letterboxed bands show stretched edge colors.
			BitmapShader shader = new BitmapShader(drawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			RectF rect1 = new RectF(0, 0, getWidth(), getHeight());
			RectF rect2 = new RectF(0, 0, drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight());
			Matrix matrix = new Matrix();
			// CENTER keeps the aspect ratio. For example, a 200x100 bitmap in a 100x100 view is
			// scaled by 0.5 to 100x50 and shifted down by 25.
			matrix.setRectToRect(rect2, rect1, Matrix.ScaleToFit.CENTER);
			shader.setLocalMatrix(matrix);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(shader);
			// On this path the view's padding, scale type and image matrix are not applied; the
			// rectangle always spans the full view.
			canvas.drawRoundRect(rect1, radius, radius, paint);
		} else {
			super.onDraw(canvas);
		}
	}
}
