package com.evtetec.better.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetec.better.R;

/**
 * A ListView with a pull-down header and a load-more footer. Pulling the first row down past the
 * header's height and letting go calls the refresh listener; scrolling to the last row and
 * stopping there calls the load-more listener. Callers end each with onRefreshComplete and
 * onLoadMoreComplete.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	int state = PullHeader.DONE;
	TextView lastUpdatedTextView;
	private PullHeader headerView;
	private LinearLayout footerView;

	private int firstItemIndex;
	private boolean loadingMore;

	private OnLoadMoreListener refreshListener;
	private OnPullListener loadMoreListener;
	private OnScrollListener scrollListener;
	private OnStateChangeListener stateListener;

	public PullToRefreshListView(Context context) {
		super(context);

		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		int padding = (int) (10 * getResources().getDisplayMetrics().density);

		headerView = new PullHeader(context);
		lastUpdatedTextView = headerView.lastUpdatedTextView;
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, padding, 0, padding);
		footerView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView loadingText = new TextView(context);
		loadingText.setText(R.string.loading);
		footerView.addView(loadingText);

		super.setOnScrollListener(this);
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
				refreshListener.onLoadMore();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (stateListener != null) {
			stateListener.onStateChange();
		}
		if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null && !loadingMore && state != PullHeader.REFRESHING
				&& getLastVisiblePosition() == getCount() - 1) {
			loadingMore = true;
			addFooterView(footerView, null, false);
			loadMoreListener.onPull();
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/** The listener hears each change of the list's scroll state. */
	public void setOnScrollListener(OnStateChangeListener listener) {
		stateListener = listener;
	}

	public void setonRefreshListener(OnLoadMoreListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnPullListener listener) {
		loadMoreListener = listener;
	}

	public OnPullListener getOnLoadMoreListener() {
		return loadMoreListener;
	}

	public boolean isRefreshing() {
		return state == PullHeader.REFRESHING;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	/**
	 * Hides the header and stamps the update time once the list has handled the new data.
	 */
	public void onRefreshComplete() {
		post(new ListUpdateTimeTask(this));
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
		removeFooterView(footerView);
	}
}
