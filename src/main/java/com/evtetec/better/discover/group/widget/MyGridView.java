/*
 * A GridView that lays out every row at full height instead of scrolling, by asking GridView to
 * measure against a very large upper height limit.
 */
package com.evtetec.better.discover.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView { // 全屏显示gridView

	private boolean haveScrollbar = true;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHaveScrollbar(boolean haveScrollbat) {
		this.haveScrollbar = haveScrollbat;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec keeps its mode in the top two bits of the int, so the size is shifted right
		// by two to fit in the remaining bits; AT_MOST with this huge cap lets the grid take the
		// full height of all its rows.
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	}

}
