/*
 * Lets the user enter and confirm a new password for the account carried in the launching intent,
 * sends it through AccountService, and closes with RESULT_OK once the modify-password event comes
 * back. createContentView reads the account and wires the submit button. submit validates the
 * input, copies the password into the account and starts the request. handleResponse ends the
 * flow.
 */
package com.evtetec.better.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.account.api.AccountService;
import com.evtetec.better.account.model.AccountInfo;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;

import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity2 implements
		View.OnClickListener {
	
	private EditText passwordEdit;
	private EditText confirmEdit;
	private TextView submitView;
	
	private AccountInfo account;

	@Override
	protected View createContentView() {
		account = getIntent().getParcelableExtra("extra_account_info");
		View contentView = inflateView(R.layout.screen_reset_pwd, null);
		setTitleRes(R.string.resetpwd_title);
		initViews(contentView);
		return contentView;
	}
	
	private void initViews(View contentView) {
		passwordEdit = (EditText) contentView.findViewById(R.id.et_input);
		confirmEdit = (EditText) contentView.findViewById(R.id.et_password);
		submitView = (TextView) contentView.findViewById(R.id.tv_submit);
		
		submitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			submit();
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, so only one toast shows. The order is
	 * empty field, then fewer than 6 characters ("abc12" fails, "abc123" passes), then a mismatch
	 * with the confirmation field.
	 */
	private void submit() {
		if (AppUtils.isEmpty(passwordEdit.getText())) {
			showToast(R.string.password_null);
		} else if (passwordEdit.getText().length() < 6) {
			showToast(R.string.password_length_short);
		} else if (!passwordEdit.getText().toString()
				.equals(confirmEdit.getText().toString())) {
			showToast(R.string.password_inconsistent);
		} else {
			account.setPassWord(passwordEdit.getText().toString());
			requestPasswordReset();
			AppUtils.hideKeyboard(this);
		}
	}
	
	private void requestPasswordReset() {
		showLoading();
		AccountService.getInstance(this).modifyPassword(account, this);
	}

	@Override
	protected void handleResponse(EventCode ec, JSONObject response) {
		// Loading is hidden for every event that reaches here, including ones the switch ignores.
		hideLoading();
		switch (ec) {
		case EventModifyPassword:
			showToast(R.string.reset_successful);
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}
}
