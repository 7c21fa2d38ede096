/*
 * GridView that ignores its parent's height limit so it lays out at the height of all its rows.
 */
package com.evtetec.better.discover.partner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HotCityGridView extends GridView {

    public HotCityGridView(Context context) {
        super(context);
    }

    public HotCityGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measure at full content height so every item shows inside a scrolling parent.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size within the 30 bits MeasureSpec leaves for size, since the
        // top two bits hold the mode; AT_MOST lets GridView report its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
