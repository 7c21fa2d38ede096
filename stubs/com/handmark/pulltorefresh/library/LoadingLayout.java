// Plain working replacement for the pull-to-refresh header: a state line and a "last updated" line, hidden when idle.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.better.R;

public class LoadingLayout extends LinearLayout {

	private final TextView stateText;
	private final TextView lastUpdatedText;

	LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		stateText = new TextView(context);
		lastUpdatedText = new TextView(context);
		addView(stateText);
		addView(lastUpdatedText);
		hide();
	}

	/**
	 * An empty label keeps its line here, unlike the library, which hides that line when the label
	 * is empty.
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedText.setText(label);
	}

	void showPull(boolean farEnough) {
		stateText.setText(farEnough ? R.string.release_to_refresh : R.string.pull_to_refresh);
		setLinesVisibility(View.VISIBLE);
	}

	void showRefreshing() {
		stateText.setText(R.string.refreshing);
		setLinesVisibility(View.VISIBLE);
	}

	void hide() {
		setLinesVisibility(View.GONE);
	}

	private void setLinesVisibility(int visibility) {
		stateText.setVisibility(visibility);
		lastUpdatedText.setVisibility(visibility);
	}
}
