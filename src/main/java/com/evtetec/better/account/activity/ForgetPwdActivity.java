/*
 * First step of a password reset: the user enters a phone number and country code, asks for an SMS
 * or voice verification code, and submits it for checking. Server replies arrive in handleResult
 * by EventCode. A sent code resets the countdown and posts the countdown runnable on the base
 * handler. A verified code opens ResetPwdActivity with the filled AccountInfo. codeType holds
 * which button was pressed last and is sent with the code request. Request code 273 returns a
 * country code, and 256 closes this screen when the reset succeeds.
 */
package com.evtetec.better.account.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.account.service.AccountService;
import com.evtetec.better.account.model.AccountInfo;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forget password
 */
public class ForgetPwdActivity extends BaseActivity2 implements
		View.OnClickListener {
	private TextView countryCodeView;
	private EditText phoneEdit;
	private EditText codeEdit;
	/**
	 * Its enabled state decides whether the voice-code dialog may be shown.
	 */
	TextView getCodeButton;
	private TextView submitButton; 
	private String countryCode;
	private AccountInfo accountInfo = new AccountInfo();
	/**
	 * Set back to 60 each time a code is sent, just before the countdown runnable is posted.
	 */
	int countdown = 60;
	TextView voiceCodeView;
	/**
	 * 1 for the get-code button, 2 for the voice link; it picks the success toast and is sent as a
	 * string with the request.
	 */
	private int codeType = 1;

	private Runnable countdownRunnable = new CountdownRunnable(this);

	@Override
	protected View createView() {
		View view = inflateView(R.layout.activity_forget_pwd, null);
		setHeaderTitle(R.string.forget_pwd);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		countryCodeView = (TextView) view.findViewById(R.id.country_code_view);
		// The starting country code comes from the layout text, with its leading plus, such as
		// "+86".
		countryCode = countryCodeView.getText().toString();
		countryCodeView.setOnClickListener(this);
		phoneEdit = (EditText) view.findViewById(R.id.phone_edit);
		codeEdit = (EditText) view.findViewById(R.id.code_edit);
		getCodeButton = (TextView) view.findViewById(R.id.get_code_button);
		getCodeButton.setOnClickListener(this);
		submitButton = (TextView) view.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		voiceCodeView = (TextView) view.findViewById(R.id.voice_code_view);
		voiceCodeView.setOnClickListener(this);
		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// switched on again afterwards.
		voiceCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		voiceCodeView.getPaint().setAntiAlias(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.country_code_view:
			AppUtils.startActivityForResult(this,
					SelectCountryCodeActivity.class,
					273);
			break;
		case R.id.get_code_button:
			codeType = 1;
			validateAndSendCode();
			break;
		case R.id.voice_code_view:
			codeType = 2;
			// codeType is set to 2 even when the dialog is not shown.
			if (getCodeButton.isEnabled()) {
				showVoiceCodeDialog();
			}
			break;
		case R.id.submit_button:
			verifyAndNext();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks are an empty number, then, for "+86" only, a raw text length other than 11
	 * (untrimmed). The plus is stripped before sending, so "+86" goes out as "86".
	 */
	final void validateAndSendCode() {
		if (AppUtils.isEmpty(phoneEdit.getText().toString())) {
			showToast(R.string.phone_cannot_be_empty);
			return;
		} else if (countryCode.equals("+86")
				&& phoneEdit.getText().length() != 11) {
			showToast(R.string.check_phone_code);
			return;
		}
		showLoading();
		requestCode(phoneEdit.getText().toString().trim(),
				countryCode.replaceFirst("\\+", ""));
	}

	public void showVoiceCodeDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.binary_warning)
				.setMessage(R.string.request_voice_code)
				.setPositiveButton(R.string.confirm, new VoiceCodeListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Same phone checks as validateAndSendCode, plus a non-empty code. The loading view is shown
	 * after the request is issued.
	 */
	private void verifyAndNext() {
		if (AppUtils.isEmpty(phoneEdit.getText().toString())) {
			showToast(R.string.phone_cannot_be_empty);
			return;
		} else if (countryCode.equals("+86")
				&& phoneEdit.getText().length() != 11) {
			showToast(R.string.check_phone_code);
			return;
		} else if (AppUtils.isEmpty(codeEdit.getText())) {
			showToast(R.string.get_code);
			return;
		}
		accountInfo.setUserName(phoneEdit.getText().toString());
		accountInfo.setCountryCode(countryCode.replaceFirst("\\+", ""));
		accountInfo.setIdentifyingCode(codeEdit.getText().toString());
		AccountService.getInstance((Context) this).verifyCode(accountInfo, this);
		AppUtils.showLoading(this);
	}

	private void requestCode(String number, String areacode) {
		// The country code arrives here already without its plus.
		AccountService.getInstance((Context) this).sendCode(2, number, String.valueOf(codeType), areacode,
				this);
	}

	@Override
	protected void handleResult(EventCode what, JSONObject result) {
		// Every reply clears the loading view, whatever its event.
		dismissLoading();
		switch (what) {
		case EventGetIdentifyingCode:
			try {
				JSONObject fee = result.getJSONObject("data");
				// A non-null "tips" from the server replaces the default SMS or voice toast.
				if (!fee.isNull("tips")) {
					showToast(fee.getString("tips"));
				} else if (codeType == 1) {
					showToast(R.string.sms_code_has_send);
				} else {
					showToast(R.string.voice_code_has_send);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This sits after the catch, so the countdown restarts even when parsing the reply
			// failed.
			countdown = 60;
			getHandler().post(countdownRunnable);
			break;
		case EventCodeVerifyCode:
			Bundle bundle = new Bundle();
			bundle.putParcelable("extra_account_info", accountInfo);
			// Request 256 makes onActivityResult finish this screen once the reset screen returns
			// RESULT_OK.
			AppUtils.startActivityForResult(this, ResetPwdActivity.class,
					bundle, 256);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 273:
				// The picker returns the code with its plus; the voice link is shown only for
				// "+86".
				countryCode = data.getExtras().getString("code");
				countryCodeView.setText(countryCode);
				if (countryCode.equals("+86")) {
					voiceCodeView.setVisibility(View.VISIBLE);
				} else {
					voiceCodeView.setVisibility(View.GONE);
				}
				break;
			case 256:
				finish();
				break;
			default:
				break;
			}
		}
		// super runs for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
