package com.evtetec.better.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
	/** Header states; ListUpdateTimeTask sets DONE when a refresh has finished. */
	static final int RELEASE_TO_REFRESH = 0;
	static final int PULL_TO_REFRESH = 1;
	static final int REFRESHING = 2;
	static final int DONE = 3;
	/** The header follows the finger at a third of its speed. */
	private static final int RATIO = 3;

	int state = DONE;
	TextView lastUpdatedTextView;
	private TextView tipsTextView;
	private ProgressBar headerProgressBar;
	private LinearLayout headerView;
	private int headerHeight;
	private LinearLayout footerView;

	private boolean recording;
	private int startY;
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

		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setGravity(Gravity.CENTER);
		headerProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		tipsTextView = new TextView(context);
		lastUpdatedTextView = new TextView(context);
		headerView.addView(headerProgressBar);
		headerView.addView(tipsTextView);
		headerView.addView(lastUpdatedTextView);
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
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

	/**
	 * Shows the header for the current state: hidden above the list when DONE, fully shown with
	 * the progress bar while REFRESHING, and following the finger otherwise.
	 */
	void changeHeaderViewByState() {
		headerView.setVisibility(state == DONE ? View.GONE : View.VISIBLE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			headerProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.release_to_refresh);
			break;
		case PULL_TO_REFRESH:
			headerProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh);
			break;
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			headerProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.refreshing);
			break;
		default:
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null && state != REFRESHING) {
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
						headerView.setPadding(0, offset - headerHeight, 0, 0);
						changeHeaderViewByState();
					} else if (state != DONE) {
						state = DONE;
						changeHeaderViewByState();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				recording = false;
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					refreshListener.onLoadMore();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				}
				break;
			default:
				break;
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
		if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null && !loadingMore && state != REFRESHING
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
		return state == REFRESHING;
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
