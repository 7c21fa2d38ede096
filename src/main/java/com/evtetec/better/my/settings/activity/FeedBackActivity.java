/*
 * Feedback form: the text is sent from the toolbar's submit item after it is checked to be
 * non-blank and within maxLength. A loading indicator covers the request, and a response with code
 * 200 shows a success toast and clears the box.
 */
package com.evtetec.better.my.settings.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.my.settings.api.IntroApi;
import com.evtetec.better.net.EventCode;
import com.rockerhieu.emojicon.EmojiconEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity2 {
	private EmojiconEditText feedbackEdit;
	/**
	 * Upper limit compared against AppUtils.getTextLength, whose counting rule is defined there
	 * rather than by String.length.
	 */
	private int maxLength = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.feedback);
	}

	@Override
	protected View createContentView() {
		View parentView = inflate(R.layout.activity_feedback, null);
		feedbackEdit = (EmojiconEditText) parentView.findViewById(2131558587);

		return parentView;
	}

	@Override
	protected int getLayoutId() {
		return R.menu.submit;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item_submit) {
			submitFeedback();
		}

		return super.onOptionsItemSelected(item);
	}

	private void submitFeedback() {
		// Text that is only whitespace counts as empty, but non-blank text is sent untrimmed.
		if (feedbackEdit.getText().toString().trim().length() > 0) {
			if (AppUtils.getTextLength(feedbackEdit.getText().toString()) <= maxLength) {
				showLoading();
				IntroApi.getInstance(this).submitFeedback(feedbackEdit.getText().toString(), this);
			} else {
				showToast(R.string.toast_feedback_out_of_limit);
			}
		} else {
			showToast(R.string.toast_empty_feedback);
		}

	}

	@Override
	protected void onDataReceived(EventCode code, JSONObject response) {
		// Closes the loading indicator opened in submitFeedback before the response is checked.
		hideLoading();

		try {
			// Only code 200 clears the box; other codes leave the text and show nothing. A missing
			// "code" key only prints the stack trace.
			if (response.getInt("code") == 200) {
				showToast(R.string.toast_feedback_success);
				feedbackEdit.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
