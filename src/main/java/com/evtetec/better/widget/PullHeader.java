package com.evtetec.better.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetec.better.R;

/**
 * The pull-down header of PullToRefreshListView and PullToRefreshExpandListView. It shows the
 * list's state, and turns a pull on the list's first row into the next state.
 */
class PullHeader extends LinearLayout {
	/** Header states; the lists' update-time tasks set DONE when a refresh has finished. */
	static final int RELEASE_TO_REFRESH = 0;
	static final int PULL_TO_REFRESH = 1;
	static final int REFRESHING = 2;
	static final int DONE = 3;
	/** The header follows the finger at a third of its speed. */
	private static final int RATIO = 3;

	final TextView lastUpdatedTextView;
	private final TextView tipsTextView;
	private final ProgressBar progressBar;
	private final int headerHeight;

	private boolean recording;
	private int startY;

	PullHeader(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		tipsTextView = new TextView(context);
		lastUpdatedTextView = new TextView(context);
		addView(progressBar);
		addView(tipsTextView);
		addView(lastUpdatedTextView);
		measure(0, 0);
		headerHeight = getMeasuredHeight();
	}

	/**
	 * Shows the header for the state: hidden above the list when DONE, fully shown with the
	 * progress bar while REFRESHING, and following the finger otherwise.
	 */
	void show(int state) {
		setVisibility(state == DONE ? View.GONE : View.VISIBLE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.release_to_refresh);
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh);
			break;
		case REFRESHING:
			setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.refreshing);
			break;
		default:
			setPadding(0, -headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh);
			break;
		}
	}

	/**
	 * The list's state after this touch, shown: pulling the first row down past the header's height
	 * and letting go gives REFRESHING, which the list answers by calling its refresh listener.
	 */
	int onTouch(MotionEvent event, int state, int firstItemIndex) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstItemIndex == 0) {
				recording = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!recording && firstItemIndex == 0) {
				recording = true;
				startY = y;
			}
			if (recording) {
				int offset = (y - startY) / RATIO;
				if (offset > 0) {
					state = offset >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					setPadding(0, offset - headerHeight, 0, 0);
					show(state);
				} else if (state != DONE) {
					state = DONE;
					show(state);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				show(state);
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				show(state);
			}
			break;
		default:
			break;
		}
		return state;
	}
}
