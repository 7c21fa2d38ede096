/*
 * Form for entering a code. A tap on submit checks the code's length and first character, then
 * asks for confirmation in a dialog whose buttons are handled by CodeCancelListener and
 * CodeConfirmListener. submitCode sends the text to FriendApi. Any response then shows an alert
 * whose confirm button goes to CodeSuccessListener.
 */
package com.evtetec.better.my.settings.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.my.api.FriendApi;
import com.evtetec.better.net.EventCode;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BetterCodeActivity extends BaseActivity2 implements View.OnClickListener {
	EditText codeEdit;

	@Override
	protected View createContentView() {
		setTitleText(R.string.better_code_title);
		View parentView = inflate(R.layout.activity_better_code, null);
		bindViews(parentView);
		return parentView;
	}

	private void bindViews(View parentView) {
		codeEdit = (EditText) parentView.findViewById(2131558587);
		parentView.findViewById(R.id.button_submit).setOnClickListener(this);
	}

	/**
	 * Package-private, so listener classes in this package can call it; the code is sent as typed,
	 * without trimming, under the key "betterCode".
	 */
	final void submitCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("betterCode", codeEdit.getText().toString());

		FriendApi.getInstance(this).submitBetterCode(params, this);
	}

	@Override
	protected void onDataReceived(EventCode code, JSONObject response) {
		// Every response shows the same success alert; the response body is not checked.
		hideLoading();
		new AlertDialog.Builder(this)
				.setMessage(R.string.better_code_alert)
				.setPositiveButton(R.string.restore_dialog_ensure, new CodeSuccessListener(this))
				.show();
	}

	/**
	 * Only ASCII letters match, so 'a' and 'Z' pass while '1' or an accented letter fail. The
	 * pattern is compiled again on each call.
	 */
	private boolean isLetter(char c) {
		String regex = "[a-zA-Z]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(String.valueOf(c));
		return matcher.matches();
	}

	private boolean validateCode() {
		// A code of 6 to 20 characters is accepted. "abc12" (5) fails here; "1abcdef" passes here
		// but fails the letter check below; "a12345" passes both.
		if (codeEdit.getText().length() < 6 || codeEdit.getText().length() > 20) {
			showToast(R.string.toast_better_code);
			return false;
		}
		if (!isLetter(codeEdit.getText().charAt(0))) {
			showToast(R.string.toast_better_code_tip);
			return false;
		}
		return true;
	}

	private void showConfirmDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_better_code_title)
				.setMessage(R.string.dialog_better_code_hint)
				.setNegativeButton(R.string.cancel, new CodeCancelListener(this))
				.setPositiveButton(R.string.restore_dialog_ensure, new CodeConfirmListener(this))
				.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_submit: {
				if (validateCode()) showConfirmDialog();
				break;
			}
			default:
				break;
		}
	}
}
