/*
 * Consumes ACTION_MOVE events only, so drags stop there while down, up and other events still
 * reach the view's own handling.
 */
package com.evtetec.better.activity.group;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {
	
	final GroupDetailActivity activity;
	
	MoveTouchListener(final GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return MotionEvent.ACTION_MOVE == event.getAction() ? true : false;
	}
	
}
