/*
 * Screen where the user enters the SMS code, verifies it with the server and continues according
 * to AppConfig2.currentUser.regorfg. run() reposts itself on countdownView to count down, then
 * offers the voice button, which restarts the countdown and requests a code of type "2". A
 * verified code is stored encoded and leads to UserDataActivity, ResetPwdActivity or an offer
 * binding whose success saves the login and opens MainActivity; a child returning RESULT_OK for
 * request 256 closes this screen too.
 */
package com.evtetec.better.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.PushRequest;
import com.evtetec.better.channel.VerifyRequest;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.CodeEncoder;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 输入并校验短信验证码
 * 
 */
public class VerificationActivity extends BaseActivity2 implements
		View.OnClickListener, Runnable {

	private EditText codeInput;
	private TextView voiceButton, countdownView, sendCodeButton;

	/**
	 * run() decrements before displaying, so a start of 30 first shows 29.
	 */
	private int secondsLeft = 30;
	/**
	 * run() replaces each "#" in countdownTemplate with the seconds; verificationCode keeps the
	 * submitted code so it can be encoded once the server accepts it.
	 */
	private String countdownTemplate, verificationCode;

	private void initViews(View root) {

		codeInput = (EditText) root.findViewById(R.id.et_verification_code);
		voiceButton = (TextView) root.findViewById(R.id.tv_voice_token);
		countdownView = (TextView) root
				.findViewById(R.id.tv_verification_prompt);
		voiceButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		sendCodeButton = (TextView) root.findViewById(R.id.tv_send_code);

		voiceButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		countdownView.post(this);
		// Assigning after post() still works because the posted run() executes later on the main
		// thread, not inside this call.
		countdownTemplate = getString(R.string.verification_countdown);
	}

	@Override
	protected View createContentView() {
		View root = inflateView(R.layout.verification_layout, null);
		// regorfg "1" titles the screen as phone registration; any other value as forgotten
		// password.
		if (AppConfig2.currentUser.regorfg.equals("1")) {
			setTitleText(R.string.register_by_phone);
		} else {
			setTitleText(R.string.forgot_password);
		}
		initViews(root);
		return root;
	}

	@Override
	protected void handleResponse(EventCode event, JSONObject data) {
		switch (event) {
		case EventGetIdentifyingCode:
			try {
				if (data.has("data") && !data.isNull("data")) {
					data.getJSONObject("data");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EventCodeVerifyCode:
			dismissLoading();
			// 验证验证码，成功则进行下一步
			try {
				// Only code 200 advances; any other code leaves the user on this screen.
				if (data.getInt("code") == 200) {
					// Stored encoded so UserDataSubmitListener can send it as sms_token and
					// captcha.
					AppConfig2.currentUser.identifyingcode = CodeEncoder
							.encode(verificationCode);
					// "1" goes to registration data, "2" to password reset, "3" to offer binding;
					// other values go nowhere.
					if (AppConfig2.currentUser.regorfg.equals("1")) {
						AppUtils.startActivityForResult2(VerificationActivity.this, UserDataActivity.class,
								256);
					} else if ((AppConfig2.currentUser.regorfg.equals("2"))) {
						AppUtils.startActivityForResult2(VerificationActivity.this,
								ResetPwdActivity.class,
								256);
					} else if (AppConfig2.currentUser.regorfg.equals("3")) {
						// 进行offer的绑定
						showLoading();
						// The binding reply is handled below under EventBind51offer.
						VerifyRequest.getInstance(VerificationActivity.this)
								.bindOffer(
										String.valueOf(
												AppConfig2.currentUser.offeruid),
										AppConfig2.currentUser.salt,
										AppConfig2.currentUser.mobile,
										new Gson().toJson(AppConfig2.currentUser.offerlist),
										this);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EventBind51offer:

			dismissLoading();
			// 绑定用户成功后登录成功自动登录为更
			try {
				if (data.getString("code").equals("200")) {
					if (data.has("data") && !data.isNull("data")) {
						JSONObject jsonObj = data.getJSONObject("data");
						AppPreferences.getInstance(VerificationActivity.this)
								.setMemberId(jsonObj.getString("member_id"));
						AppPreferences.getInstance(VerificationActivity.this)
								.setNickname(jsonObj.getString("nickname"));

						// 登录成功后保存用户的token
						String token = jsonObj.getString("token");
						// The token is kept both in AppConfig2.accessToken and in AppPreferences.
						AppConfig2.accessToken = token;
						AppPreferences.getInstance(VerificationActivity.this)
								.setBetterAccessToken(token);

						if (!AppUtils.isEmpty(AvatarPathHolder.getPath())) {
							PushRequest
									.getInstance(VerificationActivity.this)
									.registerDevice(AvatarPathHolder.getPath());
						}

						// 登录後初始化gotye
						AppUtils.initGotye(VerificationActivity.this);

						Bundle bundle = new Bundle();
						bundle.putInt("extra_tab", 0);
						AppUtils.startActivityForResultWithBundle(
								VerificationActivity.this, MainActivity.class,
								bundle, 256);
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
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		// Request 256 covers UserDataActivity, ResetPwdActivity and MainActivity, so success in
		// any passes RESULT_OK up and closes this screen.
		case 256:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_send_code:
			verificationCode = codeInput.getText().toString();
			// An empty code shows a toast without calling the server; the analytics event is
			// logged either way.
			if (!TextUtils.isEmpty(verificationCode)) {
				showLoading();
				VerifyRequest.getInstance(VerificationActivity.this)
						.verifyCode(AppConfig2.currentUser.mobile,
								verificationCode, this);
			} else {
				showToast("验证码不能为空哦！");
			}
			MobclickAgent.onEvent(VerificationActivity.this, "reg_iden");
			break;
		case R.id.tv_voice_token:
			// Hides the button, swaps in the voice template and resets to 30 before reposting the
			// countdown.
			voiceButton.setVisibility(View.GONE);
			countdownTemplate = getString(R.string.verification_voice);
			secondsLeft = 30;
			countdownView.post(this);
			VerifyRequest.getInstance(VerificationActivity.this)
					.getIdentifyingCode(AppConfig2.currentUser.regorfg,
							AppConfig2.currentUser.mobile, "2", this);
			MobclickAgent.onEvent(VerificationActivity.this, "reg_voice_token");
			break;
		default:
			break;
		}
	}

	@Override
	public void run() {
		secondsLeft--;
		// Each tick shows the seconds and reposts itself 1000 ms later; from 30, ticks show 29
		// down to 1, and the tick reaching 0 stops and reveals the voice button with a prompt.
		if (secondsLeft < 31) {
			if (secondsLeft < 1) {
				countdownView.removeCallbacks(this);
				voiceButton.setVisibility(View.VISIBLE);
				countdownView.setVisibility(View.VISIBLE);
				countdownView.setText("未收到验证码请点击");
			} else {
				countdownView.setVisibility(View.VISIBLE);
				String text = countdownTemplate.replace("#",
						String.valueOf(secondsLeft));
				countdownView.setText(text);
				countdownView.postDelayed(this, 1000);
				voiceButton.setVisibility(View.GONE);
			}
		}
	}
}
