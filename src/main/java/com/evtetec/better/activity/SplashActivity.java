package com.evtetec.better.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.gotye.api.GotyeAPI;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.activity.msg.AssistantChannelActivity;
import com.evtetec.better.activity.msg.AssistantGroupActivity;
import com.evtetec.better.activity.msg.AssistantSystemActivity;
import com.evtetec.better.activity.user.HomePageActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.igexin.sdk.PushManager;

public class SplashActivity extends BaseActivity {

	private int target;

	final void routeOnLaunch() {
		// A non-empty member id counts as signed in; guests who already opened the guest
		// recommendation go straight to HomePageActivity.
		if (!AppUtils.isEmpty(UserSession.getMemberId())) {
			if (UserSession.isGuideShown()) {
				routeByTarget();
			} else {
				AppUtils.startActivity(this, GuideActivity.class);
			}
		} else {
			if (UserSession.isGuideShown()) {
				if (AppPreferences.getInstance(this).isHasOpenGuestRecommend()) {
					AppUtils.startActivity(this, HomePageActivity.class);
				} else {
					AppUtils.startActivity(this, GuestActivity.class);
				}
			} else {
				AppUtils.startActivity(this, GuideActivity.class);
			}
		}
		finish();
	}

	private void routeByTarget() {
		// A missing extra defaults to 0, which falls through to link handling.
		target = getIntent().getIntExtra("extra_target", 0);
		switch (target) {
		case 1:
			AppUtils.startActivity(SplashActivity.this,
					AssistantSystemActivity.class);
			break;
		case 2:
		// Targets 2 and 9 both open the channel assistant.
		case 9:
			AppUtils.startActivity(SplashActivity.this,
					AssistantChannelActivity.class);
			break;
		case 3:
			AppUtils.startActivity(SplashActivity.this,
					AssistantGroupActivity.class);
			break;
		default:
			// 处理 better:// 链接跳转
			if ("better".equals(getIntent().getScheme())) {
				Uri uri = getIntent().getData();
				if (uri != null && "deeplink.example".equals(uri.getHost())) {
					Logger.logInfo("--->query:" + uri.getQuery() + ",host:"
							+ uri.getHost() + ",path:" + uri.getPath()
							+ ",id:" + uri.getQueryParameter("id"));
					if ("/article".equals(uri.getPath())
							&& uri.getQueryParameter("id") != null) {
						String articleId = uri.getQueryParameter(
								"id").replace(":///", "");
						Bundle bundle = new Bundle();
						bundle.putInt("mode", 2);
						bundle.putString("article_id", articleId);
						bundle.putBoolean("extra_from_push", true);
						AppUtils.startActivityWithBundle(this,
								ArticleDetailActivity.class, bundle);
					} else if ("/group".equals(uri.getPath())
							&& uri.getQueryParameter("id") != null) {
						String groupId = uri.getQueryParameter(
								"id").replace(":///", "");
						Bundle bundle = new Bundle();
						bundle.putString("group_id", groupId);
						bundle.putBoolean("extra_from_push", true);
						AppUtils.startActivityWithBundle(this,
								GroupDetailActivity.class, bundle);
					} else if ("/invite_group".equals(uri
							.getPath()) && uri.getQueryParameter("id") != null) {
						String eventId = uri.getQueryParameter(
								"id").replace(":///", "");
						Bundle bundle = new Bundle();
						// The invite link's id is passed on under the group_id key.
						bundle.putString("group_id", eventId);
						bundle.putBoolean("extra_from_push", true);
						AppUtils.startActivityWithBundle(this,
								InviteJoinGroupActivity.class, bundle);
					} else {
						// A matching host with an unknown path or no id falls back to the main
						// screen.
						AppUtils.startActivity(SplashActivity.this,
								MainActivity.class);
					}
				}

			} else {
				// Intents without the better scheme open the main screen.
				AppUtils.startActivity(SplashActivity.this, MainActivity.class);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_splash);
		GotyeAPI.getInstance().init(getApplicationContext(),
				AppConfig2.appKey);
		PushManager.getInstance().initialize(
				getApplicationContext());
		// The splash layout stays up at least until this task runs 2000 ms later.
		getHandler().postDelayed(new SplashFinishRunnable(this), 2000);

		// For a signed-in member the chat setup is started, and a stored non-empty access token
		// replaces AppConfig2.accessToken.
		if (!AppUtils.isEmpty(UserSession.getMemberId())) {
			AppUtils.initGotye(this);

			String token = AppPreferences.getInstance(this)
					.getBetterAccessToken();
			if (!TextUtils.isEmpty(token)) {
				AppConfig2.accessToken = token;
			}
		}
	}
}
