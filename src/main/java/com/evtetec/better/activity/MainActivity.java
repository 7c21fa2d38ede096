/*
 * Hosts the five main tabs and the work started at launch. onCreate refreshes the token, registers
 * chat listeners, builds the tab views, restores or creates the tab fragments, schedules the rate
 * prompt, and requests a version check and the app configuration; onDestroy removes the
 * registrations. Replies to those requests come back through onSuccess. Every tab switch goes
 * through onClick, which adds each fragment once under its class simple name, hides the previous
 * one by that tag and keeps currentTab as the index into TAB_FRAGMENT_TAGS.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.evtetec.better.R;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.channel.ArticleListActivity;
import com.evtetec.better.activity.user.OtherCenterActivity;
import com.evtetec.better.channel.AppConfigRequest;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.MemberRequest;
import com.evtetec.better.channel.TokenRequest;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.manager.SessionManager;
import com.evtetec.better.event.EventConstants;
import com.evtetec.better.event.MessageData;
import com.evtetec.better.fragment.BetterFragment;
import com.evtetec.better.fragment.ChannelFragment;
import com.evtetec.better.fragment.DiscoverFragment;
import com.evtetec.better.fragment.ItemSelectListener;
import com.evtetec.better.fragment.ProfileFragment;
import com.evtetec.better.fragment.RecentChatFragment;
import com.evtetec.better.model.AppConfig;
import com.evtetec.better.model.VersionInfo;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.TabView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用主界面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, ItemSelectListener, ResultListener {
	private TabView homeTab;			// 首页标签
	private TabView channelTab;			// 频道标签
	private TabView discoverTab;		// 发现标签
	private TabView msgTab;				// 消息标签
	private TabView myTab;				// 我的标签
	private TabView selectedTab;		// 当前选中标签
	
	private BetterFragment homeFragment;			// 主页Fragment
	private ChannelFragment channelFragment;		// 频道Fragment
	private DiscoverFragment discoverFragment;		// 发现Fragment
	RecentChatFragment msgFragment;					// 消息Fragment
	private ProfileFragment myFragment;				// 我的Fragment
	
	private View redDot;				// 红点提示
	
	FragmentManager fragmentManager;
	
	/**
	 * Ordered by tab index 0 to 4, matching currentTab, selectTabByIndex and the tags passed to
	 * transaction.add in onClick; reordering it would hide the wrong fragment.
	 */
	private final static String[] TAB_FRAGMENT_TAGS = new String[] {
		BetterFragment.class.getSimpleName(), ChannelFragment.class.getSimpleName(),
		DiscoverFragment.class.getSimpleName(), RecentChatFragment.class.getSimpleName(),
		ProfileFragment.class.getSimpleName()
	};
	
	/**
	 * Static, so it outlives a recreated activity in the same process. It starts at 0, so the
	 * first Back press always shows the toast.
	 */
	private static long lastBackPressTime;
	
	private int currentTab = 0;
	
	/**
	 * Shows the rate dialog only while the activity is not finishing.
	 */
	final void restartApp() {
		if (!isFinishing()) {
			AppUtils.showRateDialog(this);
		}
	}
	
	/**
	 * 创建fragment
	 * @param savedInstanceState
	 */
	private void initFragments(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager already holds the old tab fragments, so they are
		// found by tag and all hidden. selectTabByIndex then shows the saved one through onClick,
		// which sees the non-null field and shows it instead of adding a duplicate.
		// AppUtils.initGotye runs here only when an access token is stored.
		if (savedInstanceState != null) {
			GotyeAPI.getInstance().init(getApplicationContext(), AppConfig2.appKey);
			if (!AppUtils.isEmpty(AppPreferences.getInstance(this).getBetterAccessToken())) {
				AppUtils.initGotye(MainActivity.this);
			}
			
			currentTab = savedInstanceState.getInt("pre_selected", currentTab);
			
			// 获取之前创建过的tabFragment
			homeFragment = (BetterFragment) fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[0]);
			channelFragment = (ChannelFragment) fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[1]);
			discoverFragment = (DiscoverFragment) fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[2]);
			msgFragment = (RecentChatFragment) fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[3]);
			myFragment = (ProfileFragment) fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[4]);
			
			// 隐藏所有tabFragment
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (homeFragment != null) {
				transaction.hide(homeFragment);
			}
			if (channelFragment != null) {
				transaction.hide(channelFragment);
			}
			if (discoverFragment != null) {
				transaction.hide(discoverFragment);
			}
			if (msgFragment != null) {
				transaction.hide(msgFragment);
				// Refreshes the restored chat list 1200 ms later, posted on msgTab's queue.
				msgTab.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						msgFragment.refresh();
					}
				}, 1200);
			}
			if (myFragment != null) {
				transaction.hide(myFragment);
			}
			transaction.commitAllowingStateLoss();
		} else {
			// Fresh start: the tab comes from the "extra_tab" extra, or home (0) when it is
			// absent.
			currentTab = getIntent().getIntExtra("extra_tab", 0);
		}
		
		// currentTab already equals the target index, so onClick skips its hide step here; an
		// index outside 0 to 4 selects nothing.
		selectTabByIndex(currentTab);
	}
	
	/**
	 * 选择标签
	 * @param v
	 */
	private void selectTab(View v) {
		// Flips the enable state so that the clicked tab is off and the previously selected one is
		// back on; only one tab is off at a time.
		TabView tab = (TabView)v;
		tab.setTabEnable(false);
		if (selectedTab != null)
			selectedTab.setTabEnable(true);
		selectedTab = tab;
	}
	
	/**
	 * 初始化标签页
	 */
	private void initTabs() {
		initRedDot();
		redDot.setOnClickListener(this);
		homeTab = (TabView)findViewById(R.id.btn_tab_home);
		homeTab.setTitleAndIcon(R.string.tab_home, R.drawable.better_post_nor);
		homeTab.setOnClickListener(this);
		channelTab = (TabView)findViewById(R.id.btn_tab_channel);
		channelTab.setTitleAndIcon(R.string.tab_channel, R.drawable.channel_nor);
		channelTab.setOnClickListener(this);
		discoverTab = (TabView)findViewById(R.id.btn_tab_discover);
		discoverTab.setTitleAndIcon(R.string.tab_discover, R.drawable.disocver_nor);
		discoverTab.setOnClickListener(this);
		// The discover "new" badge stays until both badged discover entries (partner and mall) have
		// been entered; onResume clears it.
		if (!AppPreferences.getInstance(this).hasEnterPartnerNew() || !AppPreferences.getInstance(this).isHasEnterMall()) {
			discoverTab.setNewIndicator(true);
		}
		msgTab = (TabView)findViewById(R.id.btn_tab_chat);
		msgTab.setTitleAndIcon(R.string.tab_msg, R.drawable.chat_nor);
		msgTab.setOnClickListener(this);
		myTab = (TabView)findViewById(R.id.btn_tab_profile);
		myTab.setTitleAndIcon(R.string.tab_profile, R.drawable.profile_nor);
		myTab.setOnClickListener(this);
	}
	
	/**
	 * 选择标签
	 * @param index
	 */
	private void selectTabByIndex(int index) {
		// Goes through performClick so that onClick runs the same fragment logic as a user tap.
		switch (index) {
			case 0:
				homeTab.performClick();
				break;
			case 1:
				channelTab.performClick();
				break;
			case 2:
				discoverTab.performClick();
				break;
			case 3:
				msgTab.performClick();
				break;
			case 4:
				myTab.performClick();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 显示起始页的红色提示点
	 */
	private void initRedDot() {
		redDot = findViewById(R.id.tip_red_dot);
		// The dot stays visible until tapped; onClick then hides it and stores the never-again
		// flag.
		if (!AppPreferences.getInstance(this).isGuideBetterPostNever()) {
			redDot.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 首页创建后延迟1秒执行的任务
	 */
	private void scheduleDelayedTask() {
		// onClick calls this only when the home fragment is first created while the network is
		// connected.
		if (!isFinishing() && fragmentManager != null) {
			new Handler().postDelayed(new HomeTabDelayedTask(this), 1000);
		}
	}
	
	/**
	 * msgFragment gets this activity as its unread listener when onClick creates it; the count is
	 * shown on the message tab.
	 */
	@Override
	public void onItemSelected(int unreadMsgCount) {
		msgTab.setUnreadCount(unreadMsgCount);
	}
	
	@Override
	public void onSuccess(EventCode evCode, ResponseInfo<String> response) {
		Logger.logInfo("--->response: " + response);
		switch (evCode) {
		case EventCodeCheckVersion:
			try {
				JSONObject json = new JSONObject(response.result);
				int code = json.getInt("code");
				if (code == 200) {
					Gson gson = new GsonBuilder().setFieldNamingPolicy(
							FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
					VersionInfo info;
					try {
						info = gson.fromJson(json.getJSONObject("data").toString(), VersionInfo.class);
						// 检查是否有新版本
						boolean isConstraint = false;
						// Forced upgrades always prompt. Otherwise a version code higher than the
						// stored one prompts at once. An equal or lower one prompts only if more
						// than 48 hours (172,800,000 ms) have passed since the stored check time.
						// Example: stored 12 and server 13 prompts and stores 13; a later reply
						// still at 13 waits for the 48 hours.
						if(info.isForceUpgrade()){
							isConstraint = true;
						}else {
							// 判断版本号是否变化
							if (info.getVersionCode() <= AppPreferences.getInstance(this).getLastCheckUpdateVersionCode()) {
								// 版本号未变化时，2天提示一次
								if (System.currentTimeMillis()
										- AppPreferences.getInstance(this).getCheckUpdateTime() > 48 * 60 * 60 * 1000) {
									isConstraint = true;
								}
							} else {
								isConstraint = true;
							}
						}
						// Whether or not the dialog shows, the server's version code is then
						// stored as the new baseline.
						if(isConstraint){
							AppUtils.showUpgradeDialog(MainActivity.this, info);
						}
					
						// 保存最新版本的版本号
						AppPreferences.getInstance(this).setLastCheckUpdateVersionCode(info.getVersionCode());
					} catch (Exception e) {
						// Errors while mapping or reading the data object are only logged.
						Logger.logError(e.toString());
					}
				}
			} catch (JSONException e) {
				Logger.logError(e.toString());
			}
			break;
			// 应用系统参数
		case EventAppConfig: 
			try {
				JSONObject json = new JSONObject(response.result);
				int code = json.getInt("code");
				if (code == 200) {
					Gson gson = new GsonBuilder()
							.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
					// configCache is assigned in onCreate before requestAppConfig is called, so it
					// is set by the time this reply is handled. The config is kept both in the
					// cache and in the AppConfig singleton.
					AppConfig cfg = gson.fromJson(json.getJSONObject("data").toString(), AppConfig.class);
					// 存入本地缓存
					configCache.a("app_config", cfg);
					com.evtetec.better.model.AppConfig.getIntance(this).setAppConfig(cfg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case EventCodeRefreshToken: // 刷新令牌
			try {
				JSONObject json = new JSONObject(response.result);
				int code = json.getInt("code");
				if (code == 200) {
					// The new token goes into the static AppConfig2 field and into preferences.
					AppConfig2.accessToken = json.getString("data");
					AppPreferences.getInstance(this).setBetterAccessToken(json.getString("data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(EventCode evCode, HttpException error, String msg) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded only for request codes 263 and 265 with RESULT_OK, and only once the profile
		// fragment exists.
		if ((resultCode == RESULT_OK) && ((requestCode == 263)
				|| (requestCode == 265)) && myFragment != null) {
			myFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Exit needs two presses within 2000 ms. A press at 10,000 ms stores that time; a second
		// press at 11,500 ms exits because 12,000 > 11,500.
		if ((lastBackPressTime + 2000) > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			AppUtils.showShortToast(MainActivity.this, R.string.press_back_and_exit);
			lastBackPressTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * 标签被单击
	 */
	@Override
	public void onClick(View v) {
		// One transaction per click. Each tab case adds or shows its fragment, hides the previous
		// tab's fragment, commits, then updates currentTab.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
			case R.id.btn_tab_home:
				selectTab(v);
				if (homeFragment == null) {
					homeFragment = new BetterFragment();
					transaction.add(R.id.container, homeFragment, BetterFragment.class.getSimpleName());
					if (AppUtils.isNetworkConnected(getApplicationContext())) {
						scheduleDelayedTask();
					}
				} else {
					transaction.show(homeFragment);
				}
				
				if (currentTab != 0) {
					// Only the home case logs its event just when arriving from another tab; the
					// other tabs log on every click.
					transaction.hide(fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[currentTab]));
					MobclickAgent.onEvent(this, "tab_better");
				}
				transaction.commitAllowingStateLoss();
				currentTab = 0;
				break;
			case R.id.btn_tab_channel:
				selectTab(v);
				if (channelFragment == null) {
					channelFragment = new ChannelFragment();
					transaction.add(R.id.container, channelFragment, ChannelFragment.class.getSimpleName());
				} else {
					transaction.show(channelFragment);
				}
				
				if (currentTab != 1) {
					// Hiding is skipped when the current tab is clicked again, so the fragment
					// just shown is not hidden.
					transaction.hide(fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[currentTab]));
				}
				transaction.commitAllowingStateLoss();
				currentTab = 1;
				MobclickAgent.onEvent(this, "tab_chn");
				break;
			case R.id.btn_tab_discover:
				selectTab(v);
				if (discoverFragment == null) {
					discoverFragment = new DiscoverFragment();
					transaction.add(R.id.container, discoverFragment, DiscoverFragment.class.getSimpleName());
				} else {
					transaction.show(discoverFragment);
				}
				
				if (currentTab != 2) {
					transaction.hide(fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[currentTab]));
				}
				transaction.commitAllowingStateLoss();
				currentTab = 2;
				MobclickAgent.onEvent(this, "tab_discover");
				break;
			case R.id.btn_tab_chat:
				selectTab(v);
				if (msgFragment == null) {
					msgFragment = new RecentChatFragment();
					// The activity is registered as unread listener only when the fragment is
					// created here.
					msgFragment.setUnreadListener(this);
					transaction.add(R.id.container, msgFragment, RecentChatFragment.class.getSimpleName());
				} else {
					transaction.show(msgFragment);
				}
				
				if (currentTab != 3) {
					transaction.hide(fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[currentTab]));
				}
				transaction.commitAllowingStateLoss();
				currentTab = 3;
				MobclickAgent.onEvent(this, "tab_msg");
				break;
			case R.id.btn_tab_profile:
				selectTab(v);
				if (myFragment == null) {
					myFragment = new ProfileFragment();
					transaction.add(R.id.container, myFragment, ProfileFragment.class.getSimpleName());
				} else {
					transaction.show(myFragment);
					// An existing profile fragment is refreshed on every reselection.
					myFragment.refresh();
				}
				
				if (currentTab != 4) {
					transaction.hide(fragmentManager.findFragmentByTag(TAB_FRAGMENT_TAGS[currentTab]));
				}
				transaction.commitAllowingStateLoss();
				currentTab = 4;
				MobclickAgent.onEvent(this, "tab_my");
				break;
			case R.id.tip_red_dot:
				redDot.setVisibility(View.GONE);
				AppPreferences.getInstance(this).setGuideBetterPostNever();
				break;
			default:
				break;
		}
	}
	
	/**
	 * app配置参数cache
	 */
	private data.cache.store.CacheManager configCache;
	private GotyeAPI gotyeApi;
	private GotyeDelegate mainGotyeDelegate;
	/**
	 * Created in the field initializer, before onCreate, and added to the chat API after the
	 * version check request.
	 */
	GotyeDelegate gotyeDelegate = new MainChatDelegate(MainActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TokenRequest.getInstance(this).refreshToken(this);
		setContentView(R.layout.activity_main);
		// 设置gotye消息监听器
		gotyeApi = GotyeAPI.getInstance();
		mainGotyeDelegate = new MainGotyeDelegate(MainActivity.this);
		gotyeApi.addListener(mainGotyeDelegate);
		// initTabs must come before initFragments, because selecting a tab clicks these tab views
		// and a restore posts work on msgTab.
		initTabs();
		initFragments(savedInstanceState);
		// 装载activity到栈中
		SessionManager.getInstance().pushActivity(this);
		// The rate prompt runs until the user answers it for good. From the second launch on it
		// waits 2 minutes (120,000 ms); the first launch only records that it has happened.
		if (!AppPreferences.getInstance(this).isGuideToScoreNever()) {
			if (AppPreferences.getInstance(this).isGuideToScoreNextTime()) {
				// 延迟2分钟执行
				new Handler().postDelayed(new DelayedLaunchCheck(this), 2 * 60 * 1000);
			} else {
				AppPreferences.getInstance(this).setGuideToScoreNextTime();
			}
		}
		
		MemberRequest.getInstance(this).checkVersion(this);
		// 设置聊天监听器
		GotyeAPI.getInstance().addListener(gotyeDelegate);
		// 获取app系统参数
		configCache = data.cache.store.CacheManager.a(this);
		// 去获取系统配置参数
		AppConfigRequest.getInstance(this).requestAppConfig(this);
		// Registered before the post below and undone in onDestroy.
		de.greenrobot.event.EventBus.getDefault().register(this);
		de.greenrobot.event.EventBus.getDefault().post(new EventConstants());
		// GuideActivity.enterApp reads this flag to send logged-out users to HomePageActivity
		// instead of GuestActivity.
		AppPreferences.getInstance(this).setHasOpenGuestRecommend(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes each registration made in onCreate: the EventBus subscriber and both chat
		// delegates.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		GotyeAPI.getInstance().removeListener(mainGotyeDelegate);
		GotyeAPI.getInstance().removeListener(gotyeDelegate);
	}
	
	/**
	 * EventBus calls this on the main thread for each posted MessageData. Codes 1, 2 and 3 open
	 * ArticleDetailActivity, OtherCenterActivity and ArticleListActivity with the event's extras;
	 * other codes are ignored.
	 */
	public void onEventMainThread(MessageData data) {
		switch (data.getCode()) {
		case 1:
			AppUtils.startActivityWithBundle(MainActivity.this,
					ArticleDetailActivity.class, data.getExtras());
			break;
		case 2:
			AppUtils.startActivityWithBundle(MainActivity.this,
					OtherCenterActivity.class, data.getExtras());
			break;
		case 3:
			AppUtils.startActivityWithBundle(MainActivity.this,
					ArticleListActivity.class, data.getExtras());
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra means 0, so such an intent switches to the home tab unless home is
		// already current.
		int tab = intent.getIntExtra("extra_tab", 0);
		if (tab != currentTab) {
			selectTabByIndex(tab);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// When AppConfig2.sessionId holds 400, the chat API is initialised again and a login is
		// retried with "better_m_" plus the stored token; the result code is only logged.
		if (AppConfig2.sessionId == 400) {
			GotyeAPI.getInstance().init(getApplicationContext(),
					AppConfig2.appKey);
			Logger.logDebug("retry gotye login, result code:"
					+ gotyeApi.login("better_m_" + AppPreferences.getInstance(this).getBetterAccessToken(), null));
		}
		if (msgFragment != null) {
			msgFragment.refresh();
		}
		if (discoverFragment != null) {
			// The badge is cleared only while the discover fragment exists, and its menu is
			// refreshed in the same step.
			if (discoverTab.isNewIndicatorShown() && AppPreferences.getInstance(this).hasEnterPartnerNew()
					&& AppPreferences.getInstance(this).isHasEnterMall()) {
				discoverTab.setNewIndicator(false);
				discoverFragment.refreshMenu();
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in initFragments, so a recreated activity reopens the same tab.
		outState.putInt("pre_selected", currentTab);
		super.onSaveInstanceState(outState);
	}
}
