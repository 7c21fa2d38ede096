/*
 * Receives taps on picker thumbnails with the row view, position and check view.
 */
package com.evtetec.better.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * 图片勾选回调接口
 * 
 */
public interface ImageSelectListener {
	public abstract void onItemToggle(View view, int position,
			ImageView checkView);
}
