/*
 * Forwards a tap on one picker row to the adapter's ImageSelectListener, with the position and
 * check view captured when the row was bound.
 */
package com.evtetec.better.adapter;

import android.view.View;
import android.widget.ImageView;

class ImgSelectClickListener implements View.OnClickListener {
    final ImgSelectAdapter adapter;
    int position;
    ImageView checkView;

    public ImgSelectClickListener(ImgSelectAdapter adapter, int position, ImageView checkView) {
        this.adapter = adapter;
        this.position = position;
        this.checkView = checkView;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the adapter has no paths list or no listener.
        if (adapter.paths != null && adapter.listener != null) {
            adapter.listener.onItemToggle(v, position, checkView);
        }
    }

}
