/*
 * Phone-number registration or sign-in screen that also starts third-party authorization for Weibo
 * and WeChat through ShareSDK. The stored user type picks the mode once in bindViews. Type "4"
 * sets regType "1" and shows the third-party row. Any other type sets regType "2" and shows the
 * abroad link instead. A valid phone submit leads, through a confirmation dialog, to a
 * verification-code request; its reply fills AppConfig2.currentUser and opens
 * VerificationActivity. Third-party callbacks are posted through UIHandler into handleMessage,
 * whose GET_AUTH case calls checkPlatformAuth with the userId that sendAuthResult stored; the
 * server reply then opens either MainActivity or a new RegisterActivity.
 */
package com.evtetec.better.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.PushRequest;
import com.evtetec.better.channel.VerifyRequest;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.CodeEncoder;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity2 implements Handler.Callback,
		View.OnClickListener, PlatformActionListener {
	/**
	 * What handleMessage switches on; onComplete, onError, onCancel and authorizePlatform post
	 * these through UIHandler.
	 */
	private static final int USER_ID_FOUND = 1;
	private static final int GET_AUTH = 2;
	private static final int AUTH_CANCEL = 3;
	private static final int WECHAT_ERROR = 4;
	private static final int AUTH_COMPLETE = 5;
	/**
	 * Used both for VerificationActivity and for restarting RegisterActivity; a RESULT_OK under
	 * this code makes onActivityResult finish this screen with RESULT_OK.
	 */
	private static final int REQUEST_REGISTER = 256;
	private static final int PARTNER_LOGIN_RESULT = 257;
	private static final int FIRST_TAB = 0;

	/**
	 * Copied from the input on each submit click and read again in onSuccess, which stores it as
	 * currentUser.mobile.
	 */
	String phone;
	private String password;
	/**
	 * Assigned only in bindViews, to "1" or "2", depending on the stored user type.
	 */
	String regType;

	private EditText phoneInput;
	private EditText passwordInput;
	private TextView submitButton;
	private TextView abroadLink;
	/**
	 * Written by sendAuthResult before GET_AUTH is posted, so checkPlatformAuth can send it as
	 * third_party_uid.
	 */
	private String userId;

	private void bindViews(View contentView) {
		submitButton = (TextView) contentView.findViewById(R.id.submitBtn);
		phoneInput = (EditText) contentView.findViewById(R.id.phoneInput);
		passwordInput = (EditText) contentView.findViewById(R.id.pwdInput);
		submitButton.setOnClickListener(this);

		LinearLayout qrcodeSave = (LinearLayout) contentView.findViewById(R.id.qrcode_save);
		LinearLayout weixinLogin = (LinearLayout) contentView.findViewById(R.id.weixin_login);
		LinearLayout weiboLogin = (LinearLayout) contentView.findViewById(R.id.weibo_login);
		qrcodeSave.setOnClickListener(this);
		weixinLogin.setOnClickListener(this);
		weiboLogin.setOnClickListener(this);

		// Calls equals on getUserType, so a null user type throws here while the view is created.
		if (AppPreferences.getInstance(this).getUserType().equals("4")) {
			regType = "1";
			setTitleText(R.string.mobile_reg);
		} else {

			regType = "2";
			setTitleText(R.string.mobile_sign_in);
			// INVISIBLE rather than GONE, so the hidden dividers and third-party row still take up
			// layout space.
			contentView.findViewById(R.id.or_1).setVisibility(View.INVISIBLE);
			contentView.findViewById(R.id.or_2).setVisibility(View.INVISIBLE);
			((LinearLayout) contentView.findViewById(R.id.weibo_or_weixin))
					.setVisibility(View.INVISIBLE);

			// Bound only in sign-in mode; in registration mode abroadLink stays null and the
			// abroad button gets no listener.
			abroadLink = (TextView) contentView.findViewById(R.id.abroadBtn);
			abroadLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			abroadLink.setOnClickListener(this);
		}
	}

	@Override
	protected View createContentView() {
		View content = inflateView(R.layout.register_activity, null);
		bindViews(content);
		return content;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.abroadBtn:
			new AlertDialog.Builder(this)
					.setMessage(R.string.regabroad_dialog_info)
					.setPositiveButton(R.string.btn_sure,
							new RegisterAbroadYesListener(this))
					.setNegativeButton(R.string.cancel_btn,
							new RegisterAbroadNoListener(this)).create()
					.show();
			MobclickAgent.onEvent(this, "abroad");
			break;
		case R.id.qrcode_save:
			// Each third-party button saves its own user type first, because checkPlatformAuth
			// sends it back as third_party_type and other screens read it.
			AppPreferences.getInstance(this).setUserType("2");
			AppUtils.startActivityForResult2(this, LoginActivity.class,
					PARTNER_LOGIN_RESULT);
			AppConfig2.currentUser.cleanall();
			MobclickAgent.onEvent(this, "51_reg");

			break;
		case R.id.weibo_login:
			AppPreferences.getInstance(this).setUserType("3");
			Platform sina = new SinaWeibo(this);
			authorizePlatform(sina);
			AppConfig2.currentUser.cleanall();
			MobclickAgent.onEvent(this, "weibo_reg");

			break;
		case R.id.weixin_login:
			AppPreferences.getInstance(this).setUserType("1");
			Platform weixin = new Wechat(this);
			authorizePlatform(weixin);
			AppConfig2.currentUser.cleanall();
			MobclickAgent.onEvent(this, "weixin_reg");

			break;
		case R.id.submitBtn:
			// Checks run in this order. An empty password is reported before an empty phone. Next,
			// a valid 11-digit phone with a password of 6 or more characters opens the
			// confirmation dialog. A valid phone with a shorter password gives reg_error_info_10.
			// Everything else gives invalid_phone_number. For example, a valid 11-digit phone with
			// a 5-character password reaches reg_error_info_10.
			phone = phoneInput.getText().toString();
			password = passwordInput.getText().toString();

			if (AppUtils.isEmpty(phone) || AppUtils.isEmpty(password)) {
				if (AppUtils.isEmpty(password)) {
					showToast(R.string.pwd_cannot_be_empty);
				} else {
					showToast(R.string.reg_error_info_12);
				}
			} else if (AppUtils.isValidPhone(phone) && phone.length() == 11
					&& password.length() > 5) {
				new AlertDialog.Builder(this)
						.setTitle("手机号确认")
						.setMessage("发送验证码:" + phone)
						.setNegativeButton(R.string.btnCancel,
								new RegisterDismissListener(this))
						.setPositiveButton(R.string.btnOK,
								new RegisterConfirmListener(this)).create()
						.show();
			} else if (AppUtils.isValidPhone(phone) && phone.length() == 11) {
				if (password.length() < 6) {
					showToast(R.string.reg_error_info_10);
				}
			} else {
				showToast(R.string.invalid_phone_number);
			}
			// Recorded on every submit click, including ones that fail validation.
			MobclickAgent.onEvent(this, "reg_phone_pwd");

			break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case USER_ID_FOUND:
			Toast.makeText(this, R.string.reg_error_info_15, Toast.LENGTH_SHORT)
					.show();
			break;
		case GET_AUTH:
			Toast.makeText(
					this,
					getString(R.string.third_party_platform_authorized,
							msg.obj), Toast.LENGTH_SHORT).show();
			showLoading();
			// The loading indicator shown here is dismissed in onSuccess when the
			// EventCheckThirdParty reply arrives.
			checkPlatformAuth();
			break;
		case AUTH_CANCEL:
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			break;
		case AUTH_COMPLETE:
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
			break;
		case WECHAT_ERROR:
			// msg.obj is the Throwable posted by onError; it is matched by simple class name, and
			// any other error only shows up as the stack trace onError printed.
			String exName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(exName)
					|| "WechatTimelineNotSupportedException".equals(exName)
					|| "WechatFavoriteNotSupportedException".equals(exName)) {
				Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK under REQUEST_REGISTER is passed back up; other codes and cancelled
		// results leave this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_REGISTER:
				setResult(RESULT_OK);
				finish();
			default:
				break;
			}
		}
	}

	/**
	 * Reads the user type saved by onClick and the userId saved by sendAuthResult, so it must run
	 * after both; the reply arrives in onSuccess as EventCheckThirdParty.
	 */
	private void checkPlatformAuth() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("third_party_type",
				AppPreferences.getInstance(this).getUserType());
		params.put("third_party_uid", 
				userId);
		params.put("token", AppUtils.getAppKey());
		RequestManager.getInstance(this).sendPost(
				EventCode.EventCheckThirdParty,
				ApiUrls.checkThirdParty, params, this);
	}

	private void authorizePlatform(Platform platform) {
		// If the platform already holds a valid session with a non-empty user id, it skips the
		// network step and calls sendAuthResult directly. Otherwise it registers this activity as
		// listener, and showUser(null) later calls onComplete, onError or onCancel.
		if (platform.isValid()) {
			String userId = platform.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) { // 已经授权过了，直接使用
				UIHandler.sendEmptyMessage(USER_ID_FOUND, this);
				sendAuthResult(platform.getName(), userId, null);
				return;
			}
		}
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
		platform.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		// Avatar, id and nickname are saved for every completed action; the platform's user id
		// goes into setWeixinId whether the platform is WeChat or Weibo.
		AppPreferences.getInstance(this).setUserAvatar(
				platform.getDb().getUserIcon());

		AppPreferences.getInstance(this).setWeixinId(
				platform.getDb().getUserId());
		AppPreferences.getInstance(this).setNickname(
				platform.getDb().getUserName());

		// Only action 8 continues on to sendAuthResult and the server check.
		if (action == 8) {
			UIHandler.sendEmptyMessage(AUTH_COMPLETE, this);
			sendAuthResult(platform.getName(), platform.getDb().getUserId(), res);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Every platform error is posted as WECHAT_ERROR, with the action in arg2 and the
		// Throwable in obj.
		t.printStackTrace();
		Message msg = new Message();
		msg.what = WECHAT_ERROR;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Cancellations of other actions are ignored.
		if (action == 8) {
			UIHandler.sendEmptyMessage(AUTH_CANCEL, this);
		}
	}

	private void sendAuthResult(String platName, String userId,
			HashMap<String, Object> res) {
		// Set before the message is posted, because handleMessage calls checkPlatformAuth, which
		// reads the field; res is not used.
		this.userId = userId;
		Message msg = new Message();
		msg.what = GET_AUTH;
		msg.obj = platName;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * The reply comes back through onSuccess as EventGetIdentifyingCode.
	 */
	void requestIdentifyingCode(String type, String username,
			String password) {
		VerifyRequest.getInstance(this).getIdentifyingCode(type, username,
				password, this);
	}

	@Override
	public void onSuccess(EventCode eventcode, ResponseInfo<String> responseInfo) {
		switch (eventcode) {
		case EventGetIdentifyingCode:
			dismissLoading();
			try {

				JSONObject descriptorJSON = new JSONObject(responseInfo.result);
				String code = descriptorJSON.getString("code");
				// On code "200" with non-null data, the password is stored only in CodeEncoder
				// form and regorfg is set to "1". VerificationActivity then opens under
				// REQUEST_REGISTER, so its RESULT_OK closes this screen.
				if (code.equals("200")) {
					if (descriptorJSON.has("data")
							&& !descriptorJSON.isNull("data")) {
						descriptorJSON.getJSONObject("data");

						AppConfig2.currentUser.mobile = phone;
						AppConfig2.currentUser.password = CodeEncoder
								.encode(password);
						AppConfig2.currentUser.regorfg = "1";

						if (regType == "3") {
							AppConfig2.currentUser.regorfg = "3";
						}
						AppUtils.startActivityForResult2(RegisterActivity.this,
								VerificationActivity.class, REQUEST_REGISTER);
					}
					
				} else if (code.equals("1001")) {
					// Code "1001" opens one of two dialogs: a bind-account prompt for user type
					// "2", and a login prompt for any other type.
					if (AppPreferences.getInstance(this).getUserType()
							.equals("2")) {
						new AlertDialog.Builder(this)
								.setMessage(
										R.string.open51regactivity_dialog_info)
								.setPositiveButton(
										R.string.btn_bind,
										new RegisterBindAccountListener(
												this))
								.setNegativeButton(
										R.string.btn_cancel,
										new RegisterCancelListener(this))
								.create().show();
					} else {
						new AlertDialog.Builder(this)
								.setTitle(R.string.login_register_reminder)
								.setMessage(R.string.reg_error_info_13)
								.setPositiveButton(
										R.string.login,
										new RegisterLoginRedirectListener(
												this))
								.setNegativeButton(
										R.string.cancel,
										new RegisterCancelListenerTwo(
												this)).create().show();
					}
				}else if (code.equals("500")) {
					// Other codes do nothing; parse errors are only printed, and the loading
					// indicator has already been dismissed.
					AppUtils.showShortToastText(this, "服务器繁忙");
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		case EventCheckThirdParty:
			dismissLoading();
			try {
				JSONObject descriptorJSON = new JSONObject(responseInfo.result);
				String code = descriptorJSON.getString("code");
				// When data.result is true, the member id, nickname and token are saved. A device
				// is registered only when AvatarPathHolder holds a path. MainActivity then opens
				// on tab 0 and the result is set, though this activity is not finished. When
				// result is false, a new RegisterActivity opens and this one finishes.
				if (code.equals("200")) {
					if (descriptorJSON.has("data")
							&& !descriptorJSON.isNull("data")) {
						JSONObject thirdPartyInfoJSON = descriptorJSON
								.getJSONObject("data");
						if (thirdPartyInfoJSON.getBoolean("result")) { // 注册过
							AppPreferences.getInstance(this).setMemberId(
									thirdPartyInfoJSON.getString("member_id"));

							AppPreferences.getInstance(this).setNickname(
									thirdPartyInfoJSON.getString("nickname"));
							AppConfig2.accessToken = thirdPartyInfoJSON.getString("token");
							AppPreferences.getInstance(this).setBetterAccessToken(AppConfig2.accessToken);

							if (!AppUtils.isEmpty(AvatarPathHolder
									.getPath()))
								PushRequest.getInstance(this)
										.registerDevice(
												AvatarPathHolder.getPath());

							AppUtils.initGotye(this);
							Bundle pack = new Bundle();
							pack.putInt("extra_tab", FIRST_TAB);
							AppUtils.startActivityWithBundle(this,
									MainActivity.class, pack);
							setResult(RESULT_OK);
						} else {
							AppUtils.startActivityForResult2(this,
									RegisterActivity.class,
									REQUEST_REGISTER);
							finish();
						}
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
	

}
