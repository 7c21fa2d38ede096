/*
 * Vertical index bar drawn beside a ListView whose adapter implements SectionIndexer. setListView
 * copies the adapter's section labels, and onDraw spreads them evenly over the view's height less
 * 10 pixels. A touch or drag maps its y position to a section index and scrolls the list to that
 * section's position. setListView must be called before the view is drawn or touched, because both
 * paths read the sections it builds.
 */
package com.evtetec.better.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.evtetec.better.R;

public class LetterSideBar extends View {
	/**
	 * Touch positions are mapped over the adapter's sections, not over these 27 entries.
	 */
	public static char[] letters = new char[] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};
	private Paint paint;
	private ListView listView;
	private SectionIndexer sectionIndexer = null;
	private String[] sections;

	private void initPaint() {
		setBackgroundResource(R.drawable.selector_letter_side_bar);

		paint = new Paint();
		paint.setColor(Color.parseColor("#999999"));
		paint.setTextSize(getResources().getDimension(R.dimen.txt_size_3));
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextAlign(Align.CENTER);
	}

	public LetterSideBar(Context context) {
		super(context);

		initPaint();
	}

	/**
	 * Both drawing and touch mapping divide by this height, so a touch at a label's slot selects
	 * that label.
	 */
	private int getPaddedHeight() {
		return getHeight() - 10;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Each label gets an equal slot, with label i's baseline at the bottom of slot i. For
		// example, a padded height of 270 with 27 sections gives slots of 10, so the baselines run
		// from y = 10 to y = 270.
		float measureHeight = (float) getPaddedHeight() / (float) sections.length;
		// The division is done on ints, so an odd width of 25 centers the text at x = 12.
		float measureWidth = getMeasuredWidth() / 2;

		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), measureWidth, measureHeight + i * measureHeight, paint);
		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Example: a touch at y = 135 with a padded height of 270 and 27 sections gives
		// 0.5 × 27 = 13.5, so section 13.
		float letterIndex = (float) ((int) event.getY()) / (float) getPaddedHeight();
		float letterTouchIndex = letterIndex * sections.length;

		// Only down and move scroll the list; up and cancel events are still consumed by the true
		// return below.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			if (sectionIndexer == null) {
				sectionIndexer = ((SectionIndexer) listView.getAdapter());
			}

			// The cast truncates, so any touch inside a slot selects that slot. A touch above the
			// top or below the padded height gives an index outside the section range, which is
			// passed to the adapter unchanged.
			int position = sectionIndexer.getPositionForSection((int) letterTouchIndex);
			// A result of -1 leaves the list where it is.
			if (position != -1) {
				listView.setSelection(position);
			}
		}

		return true;
	}

	/**
	 * The adapter must already be set on the list, because it is cast to SectionIndexer and its
	 * sections are copied here. Later adapter or section changes are not picked up unless this
	 * method is called again.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;

		sectionIndexer = ((SectionIndexer) listView.getAdapter());
		Object[] sectionsTemp = sectionIndexer.getSections();
		sections = new String[sectionsTemp.length];
		for (int i = 0; i < sectionsTemp.length; i++) {
			sections[i] = sectionsTemp[i].toString();
		}
	}
}
