/*
 * Clickable text span that draws its text in black with no underline. When tapped, it clears the
 * TextView's highlight color and reports its stored index to a ProgressListener. For
 * ParcelableSpan it returns type id 0 and writes nothing to the Parcel, and the two Internal
 * methods only delegate to those.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class MyClickSpan extends ClickableSpan implements ParcelableSpan {
    private Context context;
    private int index;
    private ProgressListener listener;

    public MyClickSpan(Context context,int index, ProgressListener listener) {
        this.context = context;
        this.index = index;
        this.listener = listener;
    }


    @Override
    public void onClick(View widget) {

        // The highlight is made transparent before the listener runs, so the tap leaves no colored
        // background behind the span.
        removeHighlight(widget);
        listener.onProgress(index);

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link color and underline first; the two lines after
        // it override both.
        super.updateDrawState(ds);
        ds.setColor(Color.BLACK);
        ds.setUnderlineText(false);

    }

    /**
     * Widgets other than TextView are left unchanged.
     */
    private void removeHighlight(View widget) {
        if (widget instanceof TextView) {
            TextView textView = (TextView) widget;
            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public int getSpanTypeId() {
        return 0;
    }

    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


    }
}
