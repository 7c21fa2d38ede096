/*
 * Builds the Better tab screen. It installs a toolbar as the activity's support action bar and
 * links a ViewPager of two child pages, newest at index 0 and hot at index 1, to a TabLayout. The
 * options menu offers sign-in and publish, and the sign icon is chosen by comparing the account's
 * last sign date with today. While resumed, it listens to the app bar's vertical offset and lets
 * the page on the current tab refresh only when that offset is 0. Child pages are created anew in
 * every onCreateView, and instance state is not saved.
 */
package com.evtetec.better.better;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.better.R;
import com.evtetec.better.base.fragment.BaseFragment;
import com.evtetec.better.better.sign.activity.SignActivity;
import com.evtetec.better.chn.activity.PostArticleActivity;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.TimeUtils;
import com.evtetec.better.my.adapter.ArticlePagerAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * Better级别
 */
public class BetterFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Created in initFragments, handed to the pager adapter, and called directly by
     * onOffsetChanged.
     */
    BetterNewestFragment newestFragment;
    BetterHotFragment hotFragment;

    /**
     * Changed only by the tab-selected listener; it picks which child onOffsetChanged updates.
     */
    int currentTab;
    int verticalOffset;

    private final int newestTabIndex = 0;
    private final int hotTabIndex = 1;

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存状态
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflate(R.layout.fragment_better, null);

        initViews();

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * 初始化View对象
     */
    private void initViews() {

        // Order matters: the child fragments must exist before setupViewPager adds them to the
        // adapter.
        initToolbar();

        initFragments();

        initViewPager();
    }

    private void initToolbar() {
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbarlayout);
        AppCompatActivity hzBaseActivity = ((AppCompatActivity) getActivity());
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        hzBaseActivity.setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_actionbar_title);
    }

    private void initFragments() {
        newestFragment = new BetterNewestFragment();
        hotFragment = new BetterHotFragment();
    }

    private void initViewPager() {
        ViewPager mViewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
        setupViewPager(mViewPager);
        TabLayout mTabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        mTabLayout.setupWithViewPager(mViewPager);
        // Tab positions follow the order pages were added in setupViewPager, so 0 is newest and 1
        // is hot.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                mViewPager.setCurrentItem(currentTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the pages belong to this fragment, not to the activity.
        ArticlePagerAdapter adapter = new ArticlePagerAdapter(getChildFragmentManager());

        adapter.addFragment(newestFragment, getString(R.string.better_newest_title));
        adapter.addFragment(hotFragment, getString(R.string.better_hot_title));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible. A search item, if present, is hidden, and
        // sign and publish are shown. If either of those is missing, this fragment's menu is
        // inflated and prepared into the toolbar's menu; then the toolbar is set as the action bar
        // again.
        if (null != toolbar && !hidden) {

            MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
            if (null != searchItem) {
                searchItem.setVisible(false);
            }
            MenuItem signMenuItem = toolbar.getMenu().findItem(R.id.action_sign);
            MenuItem publishMenuItem = toolbar.getMenu().findItem(R.id.action_publish);
            if (null != signMenuItem && null != publishMenuItem) {
                signMenuItem.setVisible(true);
                publishMenuItem.setVisible(true);
            } else {
                onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                onPrepareOptionsMenu(toolbar.getMenu());
            }

            AppCompatActivity hzBaseActivity = (AppCompatActivity) getActivity();
            if (null != hzBaseActivity)
                hzBaseActivity.setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_better, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem signMenuItem = menu.findItem(R.id.action_sign);
        // Example: if the stored last sign date equals TimeUtils.getCurrentDate(), the repeat icon
        // is used. On a later day the dates differ and the sign icon returns.
        if (account.getLastSignDate().equals(TimeUtils.getCurrentDate())) {
            signMenuItem.setIcon(R.drawable.signin_menu_repeat);
        } else {
            signMenuItem.setIcon(R.drawable.signin_menu_sign);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sign:
                AppUtils.startActivity(getActivity(), SignActivity.class);
                MobclickAgent.onEvent(getActivity(), "better_sign");

                // The date is stored as soon as the sign screen is opened, and the menu is
                // prepared again so the icon switches to the repeat one at once.
                account.setLastSignDate(TimeUtils.getCurrentDate());
                onPrepareOptionsMenu(toolbar.getMenu());
                break;
            case R.id.action_publish:
                Bundle data = new Bundle();
                // Tells PostArticleActivity that the request came from this screen.
                data.putBoolean("isFromBetter", true);
                AppUtils.startActivity(getActivity(), PostArticleActivity.class, data);
                MobclickAgent.onEvent(getActivity(), "tab_better_publish");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses. Example:
        // an offset of -120 passes false, so pull-to-refresh works only at the top.
        this.verticalOffset = verticalOffset;
        switch (currentTab) {
            case newestTabIndex:
                newestFragment.setRefreshEnabled(this.verticalOffset == 0);
                break;
            case hotTabIndex:
                hotFragment.setRefreshEnabled(this.verticalOffset == 0);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the offset listener is registered only while the fragment is
        // resumed.
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
    }
}
