package com.evtetec.better.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetec.better.R;

/**
 * The ExpandableListView form of PullToRefreshListView: pulling the first row down past the
 * header's height and letting go calls the refresh listener, and onRefreshComplete hides the
 * header again.
 */
public class PullToRefreshExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {
	/** Header states; ExpandUpdateTimeTask sets DONE when a refresh has finished. */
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

	private boolean recording;
	private int startY;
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

		setOnScrollListener(this);
		changeHeaderViewByState();
	}

	/**
	 * Shows the header for the current state: hidden above the list when DONE, fully shown with
	 * the progress bar while REFRESHING, and following the finger otherwise.
	 */
	void changeHeaderViewByState() {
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
					refreshListener.onRetry();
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
