package com.evtetec.better.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * The ExpandableListView form of PullToRefreshListView: pulling the first row down past the
 * header's height and letting go calls the refresh listener, and onRefreshComplete hides the
 * header again.
 */
public class PullToRefreshExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {
	int state = PullHeader.DONE;
	TextView lastUpdatedTextView;
	private PullHeader headerView;

	private int firstItemIndex;

	private OnRetryListener refreshListener;

	public PullToRefreshExpandListView(Context context) {
		super(context);

		init(context);
	}

	public PullToRefreshExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		headerView = new PullHeader(context);
		lastUpdatedTextView = headerView.lastUpdatedTextView;
		addHeaderView(headerView, null, false);

		setOnScrollListener(this);
		changeHeaderViewByState();
	}

	/** Shows the header for the current state. */
	void changeHeaderViewByState() {
		headerView.show(state);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null && state != PullHeader.REFRESHING) {
			state = headerView.onTouch(event, state, firstItemIndex);
			if (state == PullHeader.REFRESHING) {
				refreshListener.onRetry();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void setonRefreshListener(OnRetryListener listener) {
		refreshListener = listener;
	}

	/**
	 * Hides the header and stamps the update time once the list has handled the new data.
	 */
	public void onRefreshComplete() {
		post(new ExpandUpdateTimeTask(this));
	}
}
