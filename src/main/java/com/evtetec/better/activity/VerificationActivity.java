/*
 * Runs the verification-code screen: a once-per-second countdown, a retry link that requests a new
 * code, and a check of the typed code against the code stored in AppConfig.UserSession. createView
 * inflates the layout and starts the countdown by posting this activity as a Runnable, and run
 * reposts itself until the counter reaches zero. onClick sends network requests whose replies come
 * back through onEventResult. A correct code routes on AppConfig.UserSession.regorfg, and request
 * code 256 links the child screens to onActivityResult, which closes this screen with RESULT_OK.
 */
package com.evtetec.better.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtetec.better.R;
import com.evtetec.better.app.AppSession;
import com.evtetec.better.app.EventType;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.net.HttpRequester;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.EncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证码界面
 * 
 */
public class VerificationActivity extends BaseActivity2 implements
		OnClickListener, Runnable {

	private EditText vcodeInput;
	private TextView retryText;
	private TextView timeText;
	private TextView nextButton;
	/**
	 * Countdown text from resources; run replaces every '#' in it with the remaining seconds.
	 */
	private String countdownFormat;
	private String inputCode;

	/**
	 * run decrements before displaying, so starting at 60 the first tick shows 59.
	 */
	private int secondsLeft = 60;

	private void initViews(View mContentView) {
		vcodeInput = (EditText) mContentView.findViewById(R.id.et_vcode);
		retryText = (TextView) mContentView.findViewById(R.id.tv_retry);
		timeText = (TextView) mContentView.findViewById(R.id.tv_time);

		// 点击验证码下划线
		retryText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		nextButton = (TextView) mContentView.findViewById(R.id.btn_next);

		retryText.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// Start countdown
		timeText.post(this);
		// post only queues run for later on the UI thread, so this is assigned before run first
		// reads it.
		countdownFormat = getString(R.string.countdown);
	}

	@Override
	protected View createView() {
		View mContentView = inflateView(R.layout.verification, null);
		// regorfg is compared with equals, so it must be set before this screen is created.
		if (AppConfig.UserSession.regorfg.equals("1")) {
			setTitleText(R.string.registertwo);
		} else {
			setTitleText(R.string.vcode);
		}
		initViews(mContentView);
		return mContentView;
	}

	@Override
	protected void onEventResult(EventType type, JSONObject result) {
		switch (type) {
		case EventGetIdentifyingCode:
			try {
				// Only data.Identifying_code is stored; a reply without data keeps the previous
				// code, and parse errors are printed and ignored.
				if (result.has("data") && !result.isNull("data")) {
					JSONObject data = result.getJSONObject("data");
					AppConfig.UserSession.identifyingcode = data
							.getString("Identifying_code");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case EventBind51offer:
			// Closes the loading indicator shown before the bind request in onClick.
			dismissLoading();
			try {
				// Only a "200" reply with data saves member_id and nickname, opens MainActivity on
				// tab 1 with request code 256, and then returns RESULT_OK and finishes at once.
				if (result.getString("code").equals("200")) {
					if (result.has("data") && !result.isNull("data")) {
						JSONObject data = result.getJSONObject("data");
						AppSession.UserSession.getInstance(this).setMemberId(
								data.getString("member_id"));
						AppSession.UserSession.getInstance(this).setNickname(
								data.getString("nickname"));
						Bundle bundle = new Bundle();
						bundle.putInt("extra_tab", 1);
						AppUtils.startForResultWithBundle(this, MainActivity.class, bundle,
								256);
					      setResult(Activity.RESULT_OK);
					      finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from a screen started with 256 is passed on to this screen's caller and
		// closes it; other results keep the screen open.
		if (resultCode == Activity.RESULT_OK)
			switch (requestCode) {
			case 256:
				setResult(Activity.RESULT_OK);
				finish();
			default:
				break;
			}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_retry: {
			// Hiding the link, resetting to 60 and posting run restarts the countdown at the same
			// time as the new code is requested.
			retryText.setVisibility(View.GONE);
			secondsLeft = 60;
			timeText.post(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", AppConfig.UserSession.regorfg);
			params.put("phone", AppConfig.UserSession.mobile);
			params.put("token", AppUtils.getToken());
			HttpRequester.getInstance(this).request(EventType.EventGetIdentifyingCode,
					"http://www.sample-host.example/member/getIdentifyingCode.do?", params, this);
			break;
		}
		case R.id.btn_next:
			inputCode = vcodeInput.getText().toString();
			if (!AppUtils.isEmpty(inputCode)) {
				// The typed code goes through EncryptUtils.encrypt before the comparison, so the
				// stored server value must be in the same encrypted form.
				String identifyingcodine = EncryptUtils.encrypt(inputCode);
				if (identifyingcodine.equals(AppConfig.UserSession.identifyingcode)) {
					// Values "1" and "2" open the next screen for request code 256, and "3" sends
					// a bind request; any other value does nothing.
					if (AppConfig.UserSession.regorfg.equals("1")) {
						AppUtils.startForResult(this, UserDataActivity.class, 256);
					}else if(AppConfig.UserSession.regorfg.equals("2")){
						AppUtils.startForResult(this, ResetpwActivity.class, 256);
					}else if(AppConfig.UserSession.regorfg.equals("3")){
						showLoading();
						Map<String, String> params = new HashMap<String, String>();
						params.put("offerKey",String.valueOf(AppConfig.UserSession.offeruid));
						params.put("salt",AppConfig.UserSession.salt);
						params.put("phone", AppConfig.UserSession.mobile);
						// The offer list is sent as a single JSON string made by Gson.
						params.put("offer_list", new Gson().toJson(AppConfig.UserSession.offerlist));
						params.put("token", AppUtils.getToken());
						HttpRequester.getInstance(this).request(EventType.EventBind51offer,"http://www.sample-host.example/member/bind51offerAccount.do?",params, this);
					}
				} else {
					showToast("验证码错误");
				}

			}else {
				showToast("验证码不能为空哦！");
			}
			break;
		}
	}

	@Override
	public void run() {
		--secondsLeft;
		if (secondsLeft < 61) {
			// For example, after 59 ticks the counter reaches 0, the pending callback is removed,
			// and the retry link and prompt text appear.
			if (secondsLeft < 1) {
				timeText.removeCallbacks(this);
				retryText.setVisibility(View.VISIBLE);
				timeText.setText("未收到验证码请点击");
			} else {
				String time = countdownFormat.replace("#",
						String.valueOf(secondsLeft));
				timeText.setText(time);
				// Each tick that still has seconds left schedules the next one a second later,
				// which keeps the countdown going.
				timeText.postDelayed(this, 1000);
				retryText.setVisibility(View.GONE);
			}
		}
	}
}
