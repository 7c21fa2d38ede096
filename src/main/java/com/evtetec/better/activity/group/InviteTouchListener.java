/*
 * Touch listener for the invite screen that consumes move events and lets every other action pass
 * through. Returning true for ACTION_MOVE keeps the drag from reaching the view's own
 * onTouchEvent.
 */
package com.evtetec.better.activity.group;

import android.view.MotionEvent;
import android.view.View;

class InviteTouchListener implements View.OnTouchListener {

	final InviteJoinGroupActivity activity;

	InviteTouchListener(InviteJoinGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if (MotionEvent.ACTION_MOVE == event.getAction()) {
			result = true;
		}
		return result;
	}

}
