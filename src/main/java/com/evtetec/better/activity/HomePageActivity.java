/*
 * Landing screen that offers phone registration, account login, Wechat authorization and a menu of
 * other third-party logins. Each choice records a login type in UserSession and clears
 * UserInfoCache. For Wechat, authorize either reuses a stored authorization or asks ShareSDK for
 * the user's profile. The ShareSDK callbacks post numbered messages through UIHandler to
 * handleMessage, and message 2 sends the third-party check request. onEventResult reads the check
 * result to open MainActivity or ThirdWelcomActivity, and children started with request codes
 * 0x100 or 0x101 close this screen when they return RESULT_OK.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

import com.evtetec.better.R;
import com.evtetec.better.core.EventType;
import com.evtetec.better.core.ApiClient2;
import com.evtetec.better.activity.base.BaseEventActivity;
import com.evtetec.better.http.HttpRequester;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.user.UserInfoCache;
import com.evtetec.better.core.session.UserSession;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DialogStyle;
import com.evtetec.better.widget.DrawableCenterTextView;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class HomePageActivity extends BaseEventActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
	private TextView phoneRegisterView;
	private DrawableCenterTextView otherButton;
	private DrawableCenterTextView wechatButton;
	private DrawableCenterTextView offerButton;
	private String userId;
	/**
	 * Holds the action sheet opened by the "other" button; a new one is built on every click.
	 */
	ActionSheetDialog dialog ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before setContentView so the layout is first drawn full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.homepage);
		initViews();
		registerListener();
	}

	private void registerListener() {
		ApiClient2.getInstance(this).addEventListener(new HomeEventListener(this));
	}

	private void initViews() {
		phoneRegisterView = (TextView) findViewById(R.id.tv_phone_register);
		otherButton = (DrawableCenterTextView) findViewById(R.id.btn_other);
		wechatButton = (DrawableCenterTextView) findViewById(R.id.btn_wechat);
		offerButton = (DrawableCenterTextView) findViewById(R.id.btn_51offer);
		phoneRegisterView.setOnClickListener(this);
		otherButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		offerButton.setOnClickListener(this);
	}

	@Override
	protected void onEventResult(EventType eventType, JSONObject json) {
		dismissProgressDialog();
		switch (eventType) {
		case EventCheckThirdParty:
			dismissProgressDialog();
			try {
				// Without a non-null "data" object nothing happens, and the user stays on this
				// screen.
				if (json.has("data") && !json.isNull("data")) {
					JSONObject data = json.getJSONObject("data");
					boolean result = data.getBoolean("result");
					// True means the third-party account already has a member: store its nickname
					// and member id, then go straight to MainActivity. False opens
					// ThirdWelcomActivity under 0x100, so its RESULT_OK also finishes this screen.
					if (result) {
						UserSession.getInstance(this).setNickname(data.getString("nickname"));
						UserSession.getInstance(this).setMemberId(data.getString("member_id"));
						AppUtils.startActivity(this, MainActivity.class);
						finish();
					} else {
						AppUtils.startActivityForResult(this, ThirdWelcomActivity.class, 0x100);
					}
				}
			} catch (Exception e) {
				// Any JSON problem, such as a missing "result" key, is only printed and leaves the
				// screen as it was.
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * Codes 1 to 5 are posted via UIHandler by this class's callbacks, so every branch runs on the
	 * UI thread and may show toasts. It always returns false.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: { // 成功得到用户信息
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
		}
			break;
		case 2: {
			// msg.obj carries the platform name for the "logining" text.
			Toast.makeText(this, getString(R.string.logining, msg.obj), Toast.LENGTH_SHORT).show();
			showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			// The request takes type and uid from UserSession, not from the message.
			map.put("third_party_type", UserSession.getInstance(this).getThirdPartyType());
			map.put("third_party_uid", UserSession.getInstance(this).getThirdPartyUid());
			map.put("token", AppUtils.getToken());
			HttpRequester.getInstance(this).request(EventType.EventCheckThirdParty,
					"https://www.service.example/member/checkThirdParty.do?", map, this);
		}
			break;
		case 3: { // 取消登录
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
		}
			break;
		case 4: { // 登录失败
			// Missing-client errors are recognised only by the exception's simple class name; any
			// other failure shows no toast.
			String expName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 5: { // 授权成功
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
		}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes end this screen on RESULT_OK; a cancelled child leaves it open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0x100:
				finish();
				break;

			case 0x101:
				finish();
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onCancel(Platform platform, int action) {
		// Only cancellation of the user-info request is reported, as message 3.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(3, this);
		}	
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone_register:
			UserSession.getInstance(this).setLoginType("4");
			AppUtils.startActivityForResult(this, RegisterActivity.class, 0x100);
			UserInfoCache.cleanall();
			break;
		case R.id.btn_wechat:
			UserSession.getInstance(this).setLoginType("1");
			Platform weChat = new Wechat(this);
			authorize(weChat);
			UserInfoCache.cleanall();
			break;
		case R.id.btn_51offer:
			UserSession.getInstance(this).setLoginType("2");
			AppUtils.startActivityForResult(this, LoginActivity.class, 0x101);
			UserInfoCache.cleanall();
			break;
		case R.id.btn_other:
			// Clicks on the items from R.array.select_third are handled by ThirdPartyMenuListener.
			dialog = new ActionSheetDialog(this, null, getString(R.string.cancel),null, getResources().getTextArray(R.array.select_third), DialogStyle.LIST, new ThirdPartyMenuListener(this));
			dialog.show();
			break;
		default:
			break;
		}
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// The location is split on spaces: first token is the city, the second, if present, the
		// province. For example, "Shenzhen Guangdong" gives city "Shenzhen" and province
		// "Guangdong". A missing location becomes the string "null" through String.valueOf.
		java.util.ArrayList<String> location = new java.util.ArrayList<String>(Arrays.asList(String.valueOf(res.get("location")).split(" ")));
		UserInfoCache.city = location.get(0);
		if (location.size() > 1) {
			UserInfoCache.province = location.get(1);
		}

		// A gender ending in "m" gives 1 and one ending in "f" gives 2; anything else leaves sex
		// unchanged.
		if (platform.getDb().getUserGender().endsWith("m")) {
			UserInfoCache.sex = 1;
		} else if (platform.getDb().getUserGender().endsWith("f")) {
			UserInfoCache.sex = 2;
		}

		UserSession.getInstance(this).setUserIcon(platform.getDb().getUserIcon());
		UserSession.getInstance(this).setUserId(platform.getDb().getUserId());
		UserSession.getInstance(this).setNickname(platform.getDb().getUserName());
		// Only a user-info result posts message 5 and starts the backend check.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(5, HomePageActivity.this);
			sendThirdPartyMessage(platform.getName(), platform.getDb().getUserId(), res);
		}
	}

	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 4;
		msg.arg2 = action;
		// The throwable travels in msg.obj so that case 4 can inspect its class on the UI thread.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	private void authorize(Platform plat) {
		// An already valid authorization with a non-empty user id skips the auth UI and goes
		// straight to messages 1 and 2.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(1, this);
				sendThirdPartyMessage(plat.getName(), userId, null);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// Requests the current user's profile, with the result reported to this class's
		// onComplete, onCancel or onError.
		plat.showUser(null);
	}

	private void sendThirdPartyMessage(String platName, String userId, HashMap<String, Object> res) {
		this.userId = userId;
		// Only platName goes into the message; case 2 reads the rest from UserSession.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = platName;
		UIHandler.sendMessage(msg, this);
	}
}
