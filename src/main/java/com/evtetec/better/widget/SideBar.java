package com.evtetec.better.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtetec.better.R;

/**
 * The index bar that the city and country lists place in their layouts. It draws the letters of
 * LetterSideBar as LetterSideBar does and reports the one under the touch to its
 * OnLetterSelectedListener, which scrolls the list.
 */
public class SideBar extends View {
	private final Paint paint = new Paint();
	private OnLetterSelectedListener letterListener;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundResource(R.drawable.selector_letter_side_bar);
		paint.setColor(Color.parseColor("#999999"));
		paint.setTextSize(getResources().getDimension(R.dimen.txt_size_3));
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextAlign(Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnLetterSelectedListener listener) {
		letterListener = listener;
	}

	/**
	 * The letters share the view's height less ten pixels, e.g. 270 / 27 = 10 px a letter.
	 */
	private float getRowHeight() {
		return (getHeight() - 10) / (float) LetterSideBar.letters.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = getRowHeight();
		for (int i = 0; i < LetterSideBar.letters.length; i++) {
			canvas.drawText(String.valueOf(LetterSideBar.letters[i]), getMeasuredWidth() / 2, rowHeight + i * rowHeight, paint);
		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		float index = event.getY() / getRowHeight();
		if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				&& letterListener != null && index >= 0 && index < LetterSideBar.letters.length) {
			letterListener.onLetterSelected(String.valueOf(LetterSideBar.letters[(int) index]));
		}

		// Always consumes the event, so MOVE events keep arriving after DOWN.
		return true;
	}
}
