// Plain working replacement for the pull-to-refresh base view: a refreshable view under a header; pulling it down
// from its top past 64 dp and letting go calls the refresh listener, and onRefreshComplete hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final LoadingLayout header;
	private final T refreshableView;
	private final int touchSlop;
	private final int pullDistance;
	private OnRefreshListener<T> listener;
	private boolean refreshing;
	private boolean pulling;
	private float startY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the view that scrolls the content and puts the header at its top. */
	protected abstract T createRefreshableView(Context context, View header);

	/** Whether the content is scrolled to its top, so that a pull down starts a refresh. */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final LoadingLayout getLoadingLayoutProxy() {
		return header;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * The header is hidden at once here, unlike the pull-to-refresh library, which scrolls it back
	 * out of sight with an animation.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		header.hide();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (listener == null || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && isReadyForPull() && event.getY() - startY > touchSlop) {
				pulling = true;
			}
			break;
		default:
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return false;
		}
		boolean farEnough = event.getY() - startY >= pullDistance;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.showPull(farEnough);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (farEnough) {
				refreshing = true;
				header.showRefreshing();
				// The listener runs at once, inside the release event, unlike the library, which
				// calls it only after its header has scrolled into place.
				listener.onRefresh(this);
			} else {
				header.hide();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
