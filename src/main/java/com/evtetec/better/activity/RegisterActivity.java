/*
 * Runs the registration screen. It validates a mobile number and password and asks for
 * confirmation in a dialog. When the server answers an EventGetIdentifyingCode request with code
 * 200, it stores the returned identifying code and the credentials in AppConfig.UserSession and
 * opens VerificationActivity with request 256. It also starts third-party sign-in through
 * ShareSDK, whose callbacks become numbered messages sent through UIHandler to handleMessage.
 * Message 2 posts a third-party check, and its reply comes back through onEventResponse. The login
 * type kept in AppSession.UserSession picks the layout in createView and is sent as
 * third_party_type, so onClick sets it before each sign-in starts.
 */
package com.evtetec.better.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.evtetec.better.app.AppSession;
import com.evtetec.better.app.EventType;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.net.HttpRequester;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.EncryptUtils;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity2 implements Handler.Callback,
		View.OnClickListener, PlatformActionListener {

	/**
	 * tvOverseas is only looked up in createView's non-"4" branch, so it stays null on the
	 * type-"4" layout.
	 */
	private TextView btnNext,tvOverseas;

	private EditText etUsername,etPassword;

	/**
	 * Set in createView to "1" when the login type is "4" and to "2" otherwise; the code-200 reply
	 * branch compares it with "3" to choose regorfg.
	 */
	String regType;
	
	/**
	 * Written by sendLoginMessage before message 2 is posted, then read by handleMessage case 2 as
	 * the third_party_uid parameter.
	 */
	private String thirdPartyUid;
	/**
	 * password and mobile are captured on each Next click and read later when the identifying-code
	 * reply arrives, so they hold the values from the last click.
	 */
	private String password;
	String mobile;

	private void authorizeThirdParty(Platform platform) {
		// A platform that is already valid and has a stored user id skips the SDK request and goes
		// straight to the server check. Otherwise this activity becomes the listener, and showUser
		// reports back through onComplete, onError or onCancel.
		if (platform.isValid()) {
			String userId = platform.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				// Message 1 only shows a toast; the actual check is started by message 2, which
				// sendLoginMessage posts next.
				UIHandler.sendEmptyMessage(1, this);
				// 调用第三方登录
				sendLoginMessage(platform.getName(), userId, null);
				return;
			}
		}
		// The listener must be set before showUser, or its outcome would not reach this activity.
		platform.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		platform.SSOSetting(false);
		// 获取用户资料
		platform.showUser(null);
	}

	/** 调用第三方登录 */
	private void sendLoginMessage(String type, String id,
			HashMap<String, Object> res) {
		thirdPartyUid = id;
		Message msg = new Message();
		msg.what = 2;
		msg.obj = type;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message codes: 1 means a stored id was found, 2 starts the server check (obj is the
		// platform name), 3 means cancelled, 4 is an error (obj is the Throwable), and 5 means
		// user info was received. Unknown codes are ignored.
		switch (msg.what) {
		case 1: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case 2: {
			// 第三方登录
			Toast.makeText(
					this,
					getString(R.string.logining, msg.obj),
					Toast.LENGTH_SHORT).show();
			showProgress();
			
			HashMap<String, String> params = new HashMap<String, String>();
			// third_party_type is the login type set in onClick ("1" WeChat, "3" Weibo), not the
			// platform name shown in the toast.
			params.put("third_party_type", AppSession.UserSession.get(
					RegisterActivity.this).getLoginType());
			params.put("third_party_uid", thirdPartyUid);
			params.put("token", AppUtils.getToken());// 系统标识串
			HttpRequester.getInstance(this).send(
					EventType.EventCheckThirdParty,
					"http://www.app-server.example/member/checkThirdParty.do?",
					params, this);
		}
			break;
		case 3: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case 4: {
			// 未安装微信客户端或版本不支持
			String clsName = msg.obj.getClass().getSimpleName();
			// Errors are recognised by the Throwable's simple class name; any other error type
			// shows no message.
			if ("WechatClientNotExistException".equals(clsName)
					|| "WechatTimelineNotSupportedException".equals(clsName)
					|| "WechatFavoriteNotSupportedException".equals(clsName)) {
				Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
			}

		}
			break;
		case 5: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
		}
			break;

		}
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only cancellation of the user-info request is reported; cancellations of other actions
		// are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(3, this);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 4;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		// 日志
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Icon, uid and nickname are stored on every completion, before the action is checked.
		AppSession.UserSession.get(this).setIcon(
				platform.getDb().getUserIcon());
		AppSession.UserSession.get(this).setThirdPartyUid(
				platform.getDb().getUserId());
		AppSession.UserSession.get(this).setNickname(
				platform.getDb().getUserName());
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(5, this);
			sendLoginMessage(platform.getName(), platform.getDb().getUserId(),
					res);

		}
	}

	/** 初始划界面 */
	private void bindViews(View rootView) {

		btnNext = (TextView) rootView.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);

		etUsername = (EditText) rootView.findViewById(R.id.et_username);
		etPassword = (EditText) rootView.findViewById(R.id.et_password);
		// 第三方登录事件
		LinearLayout layoutOffer = (LinearLayout) rootView
				.findViewById(R.id.ll_offer);
		layoutOffer.setOnClickListener(this);
		LinearLayout layoutWeixin = (LinearLayout) rootView
				.findViewById(R.id.ll_weixin);
		layoutWeixin.setOnClickListener(this);
		LinearLayout layoutWeibo = (LinearLayout) rootView
				.findViewById(R.id.ll_weibo);
		layoutWeibo.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request 256 with RESULT_OK is handled. A success from verification is passed on as
		// RESULT_OK to this screen's caller, and then this screen closes.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 256:
				// 注册
				setResult(RESULT_OK);
				finish();
				break;
			}
	}

	@Override
	protected View createView() {
		View view = inflateView(R.layout.register,null);
		// getLoginType() is dereferenced, so a login type must already be set. Type "4" keeps the
		// full layout; any other type hides the divider lines and the third-party row and enables
		// the overseas link.
		if(AppSession.UserSession.get(this).getLoginType().equals("4")){
			regType = "1";
			setTitleText(R.string.registerbetter);
		} else {
			regType = "2";
			setTitleText(R.string.registerone);
			view.findViewById(R.id.lineview1).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.lineview2).setVisibility(View.INVISIBLE);
			((LinearLayout)view.findViewById(R.id.ll_third)).setVisibility(View.INVISIBLE);
			tvOverseas = (TextView)view.findViewById(R.id.tv_haiwai);
			// setFlags replaces the paint's existing flags with the underline flag alone.
			tvOverseas.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvOverseas.setOnClickListener(this);
		}
		// bindViews runs for both layouts, after the branch has set the title and visibility.
		bindViews(view);
		return view;
	}

	@Override
	public void onEventResponse(EventType eventType, ResponseInfo<String> info) {
		// Both cases hide the progress indicator first. A parse error or missing key is caught and
		// printed, which leaves the screen unchanged.
		switch (eventType) {
		case EventGetIdentifyingCode:
			dismissProgress();
			try {
				JSONObject jsonObject = new JSONObject(info.result);
				String code = jsonObject.getString("code");
				// With code "200" and non-null data, the code, mobile and encrypted password are
				// stored before VerificationActivity opens, because that screen is started without
				// extras.
				if (code.equals("200")) {
					if (jsonObject.has("data") && !jsonObject.isNull("data")) {
						JSONObject data = jsonObject.getJSONObject("data");
						AppConfig.UserSession.identifyingcode = data.getString("Identifying_code");
						AppConfig.UserSession.mobile = mobile;
						AppConfig.UserSession.password = EncryptUtils.encrypt(password);//加密后的密码
						AppConfig.UserSession.regorfg="1";//常规注册
						if (regType=="3") {
							AppConfig.UserSession.regorfg="3";
						}
						AppUtils.startActivityForResult(this,
								VerificationActivity.class,
								256);
					}
				} else if (code.equals("1001")) {
					if (AppSession.UserSession.get(this).getLoginType()
							.equals("2")) {
						
							 Dialog alert = new AlertDialog.Builder(this)
										.setMessage(R.string.alreadregister)
										.setPositiveButton(
												R.string.binding,new BindAccountListener(this) )
										.setNegativeButton(R.string.cancel,new CancelBindListener(this)).create();
								alert.show();
							
						
					} else {
						Dialog alert = new AlertDialog.Builder(this)
								.setTitle(R.string.phonealready)
								.setMessage(R.string.alreadycunzai)
								.setPositiveButton(R.string.lijidenglu, new LoginNowListener(this) )
								.setNegativeButton(R.string.justhand, new DismissAlertListener(this)).create();
						alert.show();
					}
				} else if (code.equals("500")) {
					AppUtils.showToast(RegisterActivity.this, "服务器繁忙");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case EventCheckThirdParty:
			dismissProgress();
			try {
				JSONObject jsonObject = new JSONObject(info.result);
				String code = jsonObject.getString("code");
				if (code.equals("200")) {
					if (jsonObject.has("data") && !jsonObject.isNull("data")) {
						JSONObject data = jsonObject.getJSONObject("data");
						// When result is true, the member id and nickname are stored and
						// MainActivity opens on tab 1 with RESULT_OK set, without finishing. When
						// result is false, a new RegisterActivity is opened with request 256 and
						// this one finishes.
						if (data.getBoolean("result")) {
							AppSession.UserSession.get(this).setMemberId(
									data.getString("member_id"));
							AppSession.UserSession.get(RegisterActivity.this)
									.setNickname(data.getString("nickname"));
							// 第三方登陆成功
							Bundle bundle = new Bundle();
							bundle.putInt("extra_tab", 1);
							AppUtils.startActivity(this, MainActivity.class,
									bundle);
							setResult(RESULT_OK);
							
						} else {
							// 第三方未注册
							AppUtils.startActivityForResult(
									RegisterActivity.this,
									RegisterActivity.class,
									256);
							finish();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 下一步
		case R.id.btn_next:
			// Checks run in order. If either field is empty, an empty password is reported first.
			// Otherwise the mobile must pass isMobile and be 11 characters, and the password must
			// have at least 6 characters. For example, a valid number with a 5-character password
			// shows passwordlength, and an invalid number shows phonelength whatever the password.
			mobile = etUsername.getText().toString();
			password = etPassword.getText().toString();
			if (!AppUtils.isEmpty(mobile) && !AppUtils.isEmpty(password)) {
				if (AppUtils.isMobile(mobile) && mobile.length() == 11&&password.length()>5) {
					Dialog dialog = new AlertDialog.Builder(this)
							.setTitle("手机号确认")
							.setMessage(
									"发送验证码:" + mobile)
							.setNegativeButton(R.string.dlg_msg_cancle,new CancelSendCodeListener(this) ).setPositiveButton(
									R.string.dlg_msg_true,new ConfirmSendCodeListener(this) ).create();
					dialog.show();
				} else if (AppUtils.isMobile(mobile) && mobile.length() == 11) {
					if (password.length()<6) {
						showToast(R.string.passwordlength);
					}
				} else {
					showToast(R.string.phonelength);
				}

			} else {
				if (AppUtils.isEmpty(password)) {
					showToast(R.string.inputpassword);
				}
				else {
					showToast(R.string.inputphone);
				}
			}
			break;
			// 海外
		case R.id.tv_haiwai:
			Dialog dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.cantgetvcode)
					.setPositiveButton(R.string.zhendezaihaiwai, new ConfirmOverseasListener(this))
					.setNegativeButton(R.string.hand, new ManualOverseasListener(this)).create();
			dialog.show();
			break;
			
		// 第三方登录事件
		// Offer
		case R.id.ll_offer:
			// Type "2" opens LoginActivity instead of a platform SDK. Weixin uses "1" and Weibo
			// uses "3"; these values are sent later as third_party_type.
			AppSession.UserSession.get(this).setLoginType("2");
			AppUtils.startActivity(RegisterActivity.this, LoginActivity.class);
			break;
		// 微信
		case R.id.ll_weixin:
			AppSession.UserSession.get(this).setLoginType("1");
			Wechat wechat = new Wechat(RegisterActivity.this);
			authorizeThirdParty(wechat);
			break;
		// 微博
		case R.id.ll_weibo:
			AppSession.UserSession.get(this).setLoginType("3");
			SinaWeibo sinaWeibo = new SinaWeibo(this);
			authorizeThirdParty(sinaWeibo);
			break;
		}
	}
}
