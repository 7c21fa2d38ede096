/*
 * Entry screen for signed-out users: a three-page pager with highlight dots, buttons for login,
 * register and the user agreement, and a WeChat or Weibo login chosen by isDomestic. Login and
 * register start with request 256, and their RESULT_OK closes this screen. Third-party login goes
 * through ThirdPartyLoginPresenter. checkAccount sends accountInfo to the server, and handleResult
 * acts on the EventCheckAccount reply. Status 0 opens UserDataActivity, while status 1 stores the
 * session, binds the push alias, logs into IM and opens MainActivity. An AdDismissEvent that
 * reports dismissed also closes the screen.
 */
package com.evtetec.better.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.account.adapter.HomePagerAdapter;
import com.evtetec.better.account.service.AccountService;
import com.evtetec.better.account.presenter.ThirdPartyLoginPresenter;
import com.evtetec.better.account.model.AccountInfo;
import com.evtetec.better.base.activity.BaseActivity;
import com.evtetec.better.chn.widget.DrawableCenterTextView;
import com.evtetec.better.common.event.AdDismissEvent;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.im.ImManager;
import com.evtetec.better.my.service.FriendApi;
import com.evtetec.better.my.settings.activity.HelpActivity;
import com.evtetec.better.push.PushManager2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Register and login
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private HomePagerAdapter pagerAdapter;
	private List<View> pageViews;

	private DrawableCenterTextView wechatLogin;
	private DrawableCenterTextView weiboLogin;
	private TextView loginButton;
	private TextView registerButton;
	private TextView agreementLink;
	/**
	 * Sent by checkAccount and passed on to UserDataActivity for a status 0 reply.
	 */
	AccountInfo accountInfo;
	private ImageView indicator1;
	private ImageView indicator2;
	private ImageView indicator3;
	private ThirdPartyLoginPresenter loginPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the content frame may have no child yet; every step below
		// checks for null.
		setupWindow();
		setContentView(R.layout.activity_home2);
		setTranslucent(false);
		initViews();
		loadProfile();
		setTranslucent(false);
		loginPresenter = new ThirdPartyLoginPresenter(this);
		loginPresenter.setListener(new ThirdPartyListener(this));
		// Domestic builds show only WeChat login, all others only Weibo.
		if (AppUtils.isDomestic(this)) {
			wechatLogin.setVisibility(View.VISIBLE);
			weiboLogin.setVisibility(View.GONE);
		} else {
			wechatLogin.setVisibility(View.GONE);
			weiboLogin.setVisibility(View.VISIBLE);
		}
	}

	private void setupWindow() {
		Window w = getWindow(); // in Activity's onCreate() for instance
		ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
		View view = contentView.getChildAt(0);
		if (view != null) {
			ViewCompat.setFitsSystemWindows(view, false);
		}
		int statusHeight = AppUtils.getStatusBarHeight(this);
		// A translucent status bar lets content draw under it, which is why the top offset below
		// is removed.
		w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// A first child exactly as tall as the status bar is treated as a spacer and removed, and
		// the next child takes its place.
		if (view != null && view.getLayoutParams() != null
				&& view.getLayoutParams().height == statusHeight) {

			contentView.removeView(view);
			view = contentView.getChildAt(0);
		}
		// take the status bar height off the content's top margin
		if (view != null) {
			// Subtracts only when the margin is at least the bar height: a margin of 75 with a 75
			// bar becomes 0, while 40 is left alone, so it never goes negative.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view
					.getLayoutParams();
			if (lp != null && lp.topMargin >= statusHeight) {
				lp.topMargin -= statusHeight;
				view.setLayoutParams(lp);
			}
		}
	}

	private void initViews() {
		initPager();
		indicator1 = (ImageView) findViewById(R.id.indicator1);
		indicator1.setImageResource(R.drawable.dot_highlight);
		indicator2 = (ImageView) findViewById(R.id.indicator2);
		indicator3 = (ImageView) findViewById(R.id.indicator3);

		wechatLogin = (DrawableCenterTextView) findViewById(R.id.wechat_login);
		wechatLogin.setOnClickListener(this);
		weiboLogin = (DrawableCenterTextView) findViewById(R.id.weibo_login);
		weiboLogin.setOnClickListener(this);
		registerButton = (TextView) findViewById(R.id.register_button);
		registerButton.setOnClickListener(this);
		loginButton = (TextView) findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		agreementLink = (TextView) findViewById(R.id.agreement_link);
		agreementLink.setOnClickListener(this);
	}

	private void initPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();

		View page = inflater.inflate(R.layout.view_guide1, null);
		pageViews.add(page);
		page = inflater.inflate(R.layout.view_guide2, null);
		pageViews.add(page);
		page = inflater.inflate(R.layout.view_guide3, null);
		pageViews.add(page);
		pagerAdapter = new HomePagerAdapter(pageViews, this);
		// Same view as found above; the assignment has no further effect.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
	}

	/**
	 * An index outside 0 to 2 leaves every dot unchanged.
	 */
	protected void updateIndicator(int index) {
		switch (index) {
		case 0:
			indicator1.setImageResource(R.drawable.dot_highlight);
			indicator2.setImageResource(R.drawable.dot_highlight_restore);
			indicator3.setImageResource(R.drawable.dot_highlight_restore);
			break;
		case 1:
			indicator1.setImageResource(R.drawable.dot_highlight_restore);
			indicator2.setImageResource(R.drawable.dot_highlight);
			indicator3.setImageResource(R.drawable.dot_highlight_restore);
			break;
		case 2:
			indicator1.setImageResource(R.drawable.dot_highlight_restore);
			indicator2.setImageResource(R.drawable.dot_highlight_restore);
			indicator3.setImageResource(R.drawable.dot_highlight);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_link:
			Bundle bundle2 = new Bundle();
			bundle2.putString("name", "useragree.html");
			AppUtils.startActivity(this, HelpActivity.class, bundle2);
			break;
		case R.id.weibo_login:
			// The login type is stored before the presenter starts, 3 for Weibo and 1 for WeChat.
			UserSession.setLoginType(3);
			loginPresenter.login(new SinaWeibo(this));
			break;
		case R.id.wechat_login:
			UserSession.setLoginType(1);
			loginPresenter.login(new Wechat(this));
			break;
		case R.id.register_button:
			AppUtils.startActivityForResult(this, RegisterActivity.class,
					256);
			// The slide animation must follow the start call to apply to it.
			overridePendingTransition(R.anim.push_in, R.anim.push_out);
			break;
		case R.id.login_button:
			AppUtils.startActivityForResult(this, LoginActivity.class,
					256);
			overridePendingTransition(R.anim.push_in, R.anim.push_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows loading; the reply comes back as EventCheckAccount in handleResult.
	 */
	final void checkAccount() {
		showLoading();
		AccountService.getInstance((Context) this).checkAccount(this, accountInfo);
	}

	private void loadProfile() {
		// Fetched at start, with the result handled by ProfileListener.
		FriendApi.getInstance((Context) this).fetch(new ProfileListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 256 is login or register; success closes this screen, and a cancel keeps it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 256:
				finish();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void handleResult(EventCode what, JSONObject result) {
		switch (what) {
		case EventCheckAccount:
			// Loading is cleared before parsing, so a parse failure still hides it.
			dismissLoading();
			try {
				JSONObject fee = result.getJSONObject("data");
				int status = fee.getInt("status");
				// The status is saved first; a status other than 0 or 1 is only saved and nothing
				// opens.
				UserSession.setStatus(status);
				switch (status) {
				case 0:
					// The token goes into a static field on AppPaths, read by other code.
					AppPaths.token = fee.getString("token");
					ImSession.setMemberId(fee.getString("memberId"));
					ImSession.setUserSig(fee.getString("userSig"));
					Bundle bundle = new Bundle();
					bundle.putParcelable("extra_account_info", accountInfo);
					AppUtils.startActivity(this, UserDataActivity.class, bundle);
					break;
				case 1:
					// An existing user also gets avatar and nickname; a missing key throws and
					// skips navigation.
					UserSession.setAvatar(fee.getString("avatar"));
					UserSession.setNickname(fee.getString("nickname"));
					AppPaths.token = fee.getString("token");
					ImSession.setMemberId(fee.getString("memberId"));
					ImSession.setUserSig(fee.getString("userSig"));
					
					// 当用户ID不为空时，绑定alias
					if (!AppUtils.isEmpty(UserSession.getUserId())) {
						PushManager2.getInstance(this).bindAlias(UserSession.getUserId());
					}
					
					// 登录IM
					ImManager.login(this);
					
					Bundle bundle2 = new Bundle();
					// A value of 0 is passed to MainActivity under "from_login_or_register".
					bundle2.putInt("from_login_or_register", 0);
					AppUtils.startActivity(this, MainActivity.class, bundle2);
					// Only status 1 finishes here; with status 0 this screen stays under
					// UserDataActivity.
					finish();
					break;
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
	public void onEventMainThread(Object event) {
		if (event instanceof AdDismissEvent) {
			// Finishes only when the event reports dismissed; super still receives every event.
			if(((AdDismissEvent)event).isDismissed()) finish();
		}
		super.onEventMainThread(event);
	}
}
