/*
 * Hosts the app's five bottom tabs, each backed by a fragment that is created on first selection,
 * kept in the fragment manager under its class's simple name, and afterwards shown or hidden
 * rather than replaced. onCreate wires listeners and starts background requests, then
 * restoreFragments either recovers tagged fragments after a recreation or reads the requested tab
 * from the intent. selectTab routes every selection through the tab views' click handler, so
 * programmatic and user selection share one path. currentTab must always name the visible
 * fragment, because onClick hides the previous tab by looking up tabTags[currentTab]. Network
 * replies reach onRequestSuccess, which parses a JSON envelope and acts only on code 200.
 */
package com.evtetec.better;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.base.activity.BaseActivity;
import com.evtetec.better.better.BetterFragment;
import com.evtetec.better.better.api.BetterCacheLoader;
import com.evtetec.better.better.api.BetterUpdater;
import com.evtetec.better.better.model.AppConfig;
import com.evtetec.better.better.sign.api.SignUpdater;
import com.evtetec.better.better.sign.model.SignInfo;
import com.evtetec.better.chn.fragment.ChannelFragment;
import com.evtetec.better.common.account.AccountManager;
import com.evtetec.better.common.account.UserPrefs;
import com.evtetec.better.common.callback.FragmentHolder;
import com.evtetec.better.common.callback.FragmentListener;
import com.evtetec.better.common.event.AdDismissEvent;
import com.evtetec.better.common.event.RefreshEvent;
import com.evtetec.better.common.event.ToastEvent;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ImageUploader;
import com.evtetec.better.common.utils.LocationHelper;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.widget.TabView;
import com.evtetec.better.discover.DiscoverFragment;
import com.evtetec.better.discover.friend.model.FilterInfo;
import com.evtetec.better.im.ImLoginChecker;
import com.evtetec.better.im.ImManager;
import com.evtetec.better.msg.fragment.MessageListener;
import com.evtetec.better.msg.fragment.RecentFragment;
import com.evtetec.better.my.MyFragment;
import com.evtetec.better.my.api.FriendApi;
import com.evtetec.better.net.EventCode;
import com.evtetec.better.update.model.VersionInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessageListener;
import com.umeng.analytics.MobclickAgent;

import storage.cache.disk.ObjectStore;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, FragmentListener, MessageListener {

    /**
     * Fragment tags indexed by tab position 0 to 4. The order must match the cases in selectTab
     * and the currentTab values set in onClick, since restoreFragments and onClick both find
     * fragments by tabTags[index].
     */
    private static final String[] tabTags = {BetterFragment.class.getSimpleName(),
            ChannelFragment.class.getSimpleName(),
            DiscoverFragment.class.getSimpleName(), RecentFragment.class.getSimpleName(),
            com.evtetec.better.my.MyFragment.class.getSimpleName()};
    FragmentManager fragmentManager;
    /**
     * Index into tabTags of the visible tab. It is saved under pre_selected so that a recreated
     * activity reopens the same tab.
     */
    private int currentTab = 0;
    private BetterFragment betterFragment;
    private ChannelFragment channelFragment;
    private DiscoverFragment discoverFragment;
    RecentFragment recentFragment;
    private com.evtetec.better.my.MyFragment myFragment;
    /**
     * Holders registered through registerFragmentHolder, keyed by tab type. A second registration
     * for the same tab type replaces the first.
     */
    private SparseArrayCompat<FragmentHolder> fragmentHolders = new SparseArrayCompat<>();
    /**
     * Created together with the activity, added to TIMManager in onCreate and removed again in
     * onDestroy.
     */
    private TIMMessageListener imMessageListener = new ImListener(this);
    /**
     * The tab view currently disabled as the selection; null until the first selection.
     */
    private TabView selectedTab;
    private TabView betterTab;
    private TabView channelTab;
    private TabView discoverTab;
    private TabView recentTab;
    private TabView myTab;
    private View adView;
    private View adLayout;

    ObjectStore cacheManager;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back by restoreFragments, with the current default as fallback.
        outState.putInt("pre_selected", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        registerUserStatusListener();
        TIMManager.getInstance().addMessageListener(imMessageListener);
        // Defaults to -1 when the extra is absent, so no tip is shown; 0 and 1 each select a
        // different tip string.
        fromLoginType = getIntent().getIntExtra("from_login_or_register", -1);
        if (fromLoginType == 0) {
            showTip(2131100336);
        } else if (fromLoginType == 1) {
            showTip(2131100337);
        }
        BetterCacheLoader.getInstance(this).load(this);
        setContentView(2130903100);
        // Must follow setContentView, because initTabs looks its views up with findViewById.
        initTabs();

        // Must follow initTabs, because it ends in selectTab, which calls performClick on the tab
        // views that initTabs just looked up.
        restoreFragments(savedInstanceState);

        UserPrefs.getInstance().load(this);

        // The delayed task is posted only while the account has not recorded the prompt as shown;
        // 120000 ms is two minutes.
        if (!AccountManager.getInstance(this).isPromptShown()) {
            ((new Handler())).postDelayed(new HandlerTask(this), 120000L);
        }

        FriendApi.getInstance(this).request(this);

        // Must be assigned before showFriendFilterTip, which reads the cached filter through it.
        cacheManager = ObjectStore.getInstance(this);

        EventBus.a().c(new AdDismissEvent(true));

        EventBus.a().c(new RefreshEvent());

        SignInfo.getInstance().loadCache(this);
        SignUpdater.getInstance(this).update(this);

        // Requested only when the session has no signature; the EventCodeIMSignature branch of
        // onRequestSuccess stores the reply.
        if (AppUtils.isEmpty(session.getImSignature())) {
            BetterUpdater.getInstance(this).requestImSignature(this);
        }

        showFriendFilterTip();

        prefetchAdImage();
    }

    private int fromLoginType;

    /**
     * Shows the delayed prompt only while the activity is not finishing, so a late callback after
     * the user has left does nothing.
     */
    final void dismissIfAlive() {
        if (!isFinishing()) {
            com.evtetec.better.common.utils.AppUtils.showDelayedPrompt(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to tab 0 when the intent has no extra_tab, and a tab that is already current is
        // not selected again.
        int selectTab = intent.getIntExtra("extra_tab", 0);
        if (selectTab != this.currentTab) {
            selectTab(selectTab);
        }
    }

    /**
     * Looks up the ad views and the five tabs, gives each tab its label and icon resources, and
     * sends every click to onClick.
     */
    private void initTabs() {
        // Ad tip
        initAdViews();
        adView.setOnClickListener(this);
        adLayout.setOnClickListener(this);
        // Tabs
        betterTab = (TabView) findViewById(R.id.tab_better);
        betterTab.setTab(2131099787, 2130839016);
        betterTab.setOnClickListener(this);

        channelTab = (TabView) findViewById(R.id.tab_chn);
        channelTab.setTab(2131099819, 2130839019);
        channelTab.setOnClickListener(this);

        discoverTab = (TabView) findViewById(R.id.tab_discover);
        discoverTab.setTab(2131099860, 2130839022);
        discoverTab.setOnClickListener(this);
        // The discover tab keeps its new indicator until all three discover tips are read;
        // onResume clears it once they are.
        if (!AccountManager.getInstance(this).isFirstDiscoverTipRead()
                || !AccountManager.getInstance(this).isSecondDiscoverTipRead()
                || !AccountManager.getInstance(this).isThirdDiscoverTipRead()) {
            discoverTab.setNewIndicator(true);
        }

        recentTab = (TabView) findViewById(R.id.tab_msg);
        recentTab.setTab(2131100040, 2130839028);
        recentTab.setOnClickListener(this);

        myTab = (TabView) findViewById(R.id.tab_my);
        myTab.setTab(2131100062, 2130839031);
        myTab.setOnClickListener(this);
    }

    private void initAdViews() {
        adView = findViewById(R.id.ad);
        adLayout = findViewById(R.id.ad_layout);
        // The ad layout is revealed only until it has been tapped once, and the ad_layout branch
        // of onClick records that tap.
        if (!AccountManager.getInstance(this).isAdTipClicked()) {
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a recreation the fragment manager already holds the earlier fragments, so they are
     * found by tag instead of being created again, which keeps onClick from adding duplicates. All
     * of them are hidden in one transaction, and then the saved tab is clicked to show it.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // On recreation the IM manager is initialised again, and IM login is repeated when the
            // app reports a logged-in user.
            ImManager imManager = new ImManager();
            imManager.init(getApplicationContext());
            if (AppUtils.isLoggedIn()) {
                ImManager.login(this);
            }
            currentTab = savedInstanceState.getInt("pre_selected", currentTab);
            betterFragment = ((BetterFragment) fragmentManager.findFragmentByTag(tabTags[0]));
            channelFragment = ((ChannelFragment) fragmentManager.findFragmentByTag(tabTags[1]));
            discoverFragment = ((DiscoverFragment) fragmentManager.findFragmentByTag(tabTags[2]));
            recentFragment = ((RecentFragment) fragmentManager.findFragmentByTag(tabTags[3]));
            myFragment = ((com.evtetec.better.my.MyFragment) fragmentManager.findFragmentByTag(tabTags[4]));

            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (betterFragment != null) {
                ft.hide(betterFragment);
            }
            if (channelFragment != null) {
                ft.hide(channelFragment);
            }
            if (discoverFragment != null) {
                ft.hide(discoverFragment);
            }
            if (recentFragment != null) {
                ft.hide(recentFragment);
                // The cache task is posted 1200 ms later on the recent tab view, and only when the
                // recent fragment was restored.
                recentTab.postDelayed(new CacheTask(this), 1200L);
            }
            if (myFragment != null) {
                ft.hide(myFragment);
            }
            // commitAllowingStateLoss lets the transaction commit even after state has been saved;
            // every tab switch in onClick commits the same way.
            ft.commitAllowingStateLoss();
        } else {
            // On a fresh start the caller can pick the opening tab with extra_tab, which defaults
            // to 0.
            currentTab = getIntent().getIntExtra("extra_tab", 0);
        }
        selectTab(currentTab);
    }

    /**
     * performClick goes through onClick, so creating, showing, hiding and analytics match a user
     * tap. Any index outside 0 to 4 selects nothing.
     */
    private void selectTab(int selected) {
        switch (selected) {
            case 0:
                betterTab.performClick();
                break;
            case 1:
                channelTab.performClick();
                break;
            case 2:
                discoverTab.performClick();
                break;
            case 3:
                recentTab.performClick();
                break;
            case 4:
                myTab.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Disables the new tab and re-enables the previous one, so only one tab is disabled at a time.
     */
    private void setCurrentTab(View tabView) {
        TabView tab = (TabView) tabView;
        tab.setTabEnable(false);
        if (selectedTab != null) {
            selectedTab.setTabEnable(true);
        }
        selectedTab = tab;
    }

    private void prefetchAdImage() {
        // Prefetches to disk only when the config enables ads and the image is not cached yet;
        // SplashActivity.initAdView shows the ad only once isAdImageCached reports it.
        if (AppConfig.getIntance(this).isAndroidAdShow() && !ImageUploader.isAdImageCached(this)) {
            Uri adImageUri = Uri.parse(AppConfig.getIntance(this).getAndroidAdPicture());
            ImageRequest imageRequest =
                    ImageRequestBuilder
                            .newBuilderWithSource(adImageUri)
                            .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.prefetchToDiskCache(imageRequest, this);
        }
    }

    private void showFriendFilterTip() {
        // The filter is cached per user under a key built from the user id, for example
        // discover_friend_filter_42 for user 42. The location request starts only when a cached
        // filter has same-city set.
        FilterInfo filterInfo =
                (FilterInfo) cacheManager.getObject(String.format("discover_friend_filter_%s", session.getUserId()));
        if (filterInfo != null && filterInfo.isSameCity()) {
            locationHelper = new LocationHelper(this);
            locationHelper.requestLocation(new FilterTipCallback(this, filterInfo));
        }
    }
    LocationHelper locationHelper;

    private void registerUserStatusListener() {
        TIMManager.getInstance().setUserStatusListener(new UserStatusListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImLoginChecker.check(this);
        MobclickAgent.onResume(this);

        // Clears the recent fragment's unread state on each resume, once that fragment exists.
        if (this.recentFragment != null) {
            this.recentFragment.clearUnread();
        }

        // Skipped until the discover fragment has been created. Once all three tips are read, the
        // indicator is removed and the fragment is told.
        if (discoverFragment != null) {
            if (discoverTab.hasNewIndicator() && AccountManager.getInstance(this).isFirstDiscoverTipRead() &&
                    AccountManager.getInstance(this).isSecondDiscoverTipRead() &&
                    AccountManager.getInstance(this).isThirdDiscoverTipRead()) {
                discoverTab.setNewIndicator(false);
                discoverFragment.onTipsRead();
            }
        }
    }

    /**
     * Maps event types 0, 1 and 2 to three toast strings; any other type is ignored.
     */
    public void onEventMainThread(ToastEvent event) {
        switch (event.getType()) {
            case 0:
                AppUtils.showToast(this, 2131100204);
                break;
            case 1:
                AppUtils.showToast(this, 2131100199);
                break;
            case 2:
                AppUtils.showToast(this, 2131100196);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request codes 264 and 266 go to the my fragment, and only if
        // it exists. Every result still reaches the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 264:
                case 266:
                    if (myFragment != null) {
                        myFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Static, so the timestamp outlives a recreated activity.
     */
    private static long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Exits only if the previous press was less than 2000 ms ago. Example: a first press at
        // t=10000 shows the toast and stores 10000; a second press at 11500 exits because 12000 >
        // 11500.
        if ((lastBackPressTime + 2000L) > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            AppUtils.showToast(this, 2131100116);
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    private void postDelayedCheck() {
        if (!isFinishing()) {
            // Posted 1000 ms later, and only while the activity is not finishing.
            new Handler().postDelayed(new DelayedCheckTask(this), 1000L);
        }
    }

    @Override
    public void onClick(View v) {
        // One transaction per tab click. The tapped tab's fragment is added the first time and
        // shown afterwards, and the previous fragment, found through tabTags[currentTab], is
        // hidden. currentTab is updated after commit so that the lookup still sees the old index.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.tab_better:
                setCurrentTab(v);
                if (betterFragment == null) {
                    betterFragment = new BetterFragment();
                    ft.add(R.id.fragment_host, betterFragment, BetterFragment.class.getSimpleName());
                    // The delayed check is scheduled only when this fragment is first created and
                    // AppUtils asks for it.
                    if (AppUtils.needsDelayedCheck(this.getApplicationContext()))
                        this.postDelayedCheck();
                } else {
                    ft.show(betterFragment);
                }
                // Unlike the other tabs, this tab's analytics event is logged only when switching
                // from another tab, so the initial selection of tab 0 logs nothing.
                if (this.currentTab != 0) {
                    ft.hide(fragmentManager.findFragmentByTag(tabTags[currentTab]));
                    MobclickAgent.onEvent(this, "tab_better");
                }
                ft.commitAllowingStateLoss();
                currentTab = 0;
                break;

            case R.id.tab_chn:
                setCurrentTab(v);
                if (channelFragment == null) {
                    channelFragment = new ChannelFragment();
                    ft.add(R.id.fragment_host, channelFragment, ChannelFragment.class.getSimpleName());
                } else {
                    ft.show(channelFragment);
                }
                if (this.currentTab != 1) {
                    ft.hide(fragmentManager.findFragmentByTag(tabTags[currentTab]));
                }
                ft.commitAllowingStateLoss();
                currentTab = 1;
                MobclickAgent.onEvent(this, "tab_chn");
                break;

            case R.id.tab_discover:
                setCurrentTab(v);
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    ft.add(R.id.fragment_host, discoverFragment, DiscoverFragment.class.getSimpleName());
                } else {
                    ft.show(discoverFragment);
                }
                if (this.currentTab != 2) {
                    ft.hide(fragmentManager.findFragmentByTag(tabTags[currentTab]));
                }
                ft.commitAllowingStateLoss();
                currentTab = 2;
                MobclickAgent.onEvent(this, "tab_discover");
                break;

            case R.id.tab_msg:
                setCurrentTab(v);
                if (recentFragment == null) {
                    recentFragment = new RecentFragment();
                    // The activity registers itself as the fragment's MessageListener;
                    // setUnreadCount below is its callback.
                    recentFragment.setListener(this);
                    ft.add(R.id.fragment_host, recentFragment, RecentFragment.class.getSimpleName());
                } else {
                    ft.show(recentFragment);
                }
                if (this.currentTab != 3) {
                    ft.hide(fragmentManager.findFragmentByTag(tabTags[currentTab]));
                }
                ft.commitAllowingStateLoss();
                currentTab = 3;
                MobclickAgent.onEvent(this, "tab_msg");
                break;
            case R.id.tab_my:
                setCurrentTab(v);
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    ft.add(R.id.fragment_host, myFragment, MyFragment.class.getSimpleName());
                } else {
                    ft.show(myFragment);
                    // Member info is refreshed only when an existing my fragment is shown again,
                    // not when it is first created.
                    myFragment.refreshMemberInfo();
                }
                if (this.currentTab != 4) {
                    ft.hide(fragmentManager.findFragmentByTag(tabTags[currentTab]));
                }
                ft.commitAllowingStateLoss();
                currentTab = 4;
                MobclickAgent.onEvent(this, "tab_my");
                break;
            default:
                break;
            // The ad view hides itself on tap. Tapping ad_layout hides the layout, shows the ad
            // view and records the tap, so initAdViews leaves the layout hidden from then on.
            case R.id.ad://ad dismiss
                adView.setVisibility(View.GONE);
                break;
            case R.id.ad_layout://ad show
                switchAdView(adView, adLayout);
                AccountManager.getInstance(this).setAdTipClicked();
                break;
        }
    }

    private void switchAdView(View showView, View hideView) {
        hideView.setVisibility(View.GONE);
        showView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestSuccess(EventCode code, ResponseInfo<String> info) {
        Logger.d("--->response: " + code);
        switch (code) {
            case EventCodeCheckVersion:
                try {
                    JSONObject object = new JSONObject(info.result);
                    int responseCode = object.getInt("code");
                    if (responseCode == 200) {
                        // The naming policy matches camelCase fields to underscore JSON keys, for
                        // example versionCode to version_code.
                        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                        try {
                            VersionInfo versionInfo = gson.fromJson(object.getJSONObject("data").toString(), VersionInfo.class);
                            // forced upgrade or a newer version: always prompt; otherwise at most every two days
                            if (versionInfo.isForceUpgrade() || versionInfo.getVersionCode() > AccountManager.getInstance(this).getLastVersionCode()) {
                                AppUtils.showUpdateDialog(this, versionInfo);
                            }

                            else if (System.currentTimeMillis() - AccountManager.getInstance(this).getLastUpdatePromptTime() > 172800000L) {
                                AppUtils.showUpdateDialog(this, versionInfo);
                            }
                            // Stored whether or not a dialog was shown, so a given version
                            // triggers the newer-version branch only once and afterwards falls
                            // back to the time limit.
                            AccountManager.getInstance(this).setLastVersionCode(versionInfo.getVersionCode());
                        } catch (Exception e) {
                            Logger.e(e.toString());
                        }
                    }
                } catch (JSONException e) {
                    Logger.e(e.toString());
                }
                break;

            case EventCodeGetSignStatus:
                try {
                    JSONObject object = new JSONObject(info.result);
                    int responseCode = object.getInt("code");
                    if (responseCode == 200) {
                        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                        SignInfo signInfo = gson.fromJson(object.getJSONObject("data").toString(), SignInfo.class);
                        SignInfo.getInstance().updateInfo(this, signInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case EventCodeRefreshToken:
                try {
                    JSONObject object = new JSONObject(info.result);
                    int responseCode = object.getInt("code");
                    if (responseCode == 200) {
                        // The token is kept both in AppPaths.token and in the account store;
                        // SplashActivity restores AppPaths.token from the stored copy.
                        AppPaths.token = object.getString("data");
                        AccountManager.getInstance(this).saveToken(object.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EventCodeIMSignature:
                try {
                    JSONObject object = new JSONObject(info.result);
                    int responseCode = object.getInt("code");
                    if (responseCode == 200) {
                        // Fills the signature whose absence made onCreate request it.
                        this.session.setImSignature(object.getString("data"));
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
    public void onRequestFailure(EventCode code, HttpException e, String msg) {

    }

    @Override
    public void setUnreadCount(long count) {
        // Shows the count reported by the recent fragment on the messages tab.
        recentTab.setUnreadCount(count);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TIMManager.getInstance().removeMessageListener(imMessageListener);
    }

    @Override
    public void registerFragmentHolder(FragmentHolder fragmentHolder, int tabType) {
        fragmentHolders.put(tabType, fragmentHolder);
    }

    @Override
    public void unregisterFragmentHolder(FragmentHolder fragmentHolder, int tabType) {
        // Removes whatever holder is stored under the tab type.
        fragmentHolders.remove(tabType);
    }


}
