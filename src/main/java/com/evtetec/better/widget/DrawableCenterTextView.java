package com.evtetec.better.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that centres its left drawable and its text together as one group, instead of
 * keeping the drawable at the left edge.
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			// e.g. a 200 px wide view with a 20 px icon, 5 px padding and 75 px of text shifts
			// everything (200 - 100) / 2 = 50 px to the right.
			float textWidth = getPaint().measureText(getText().toString());
			float contentWidth = left.getBounds().width() + getCompoundDrawablePadding() + textWidth;
			canvas.save();
			canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2, 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
