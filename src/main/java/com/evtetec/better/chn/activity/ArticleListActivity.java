/*
 * Shows a channel's articles in two swipeable tabs, each an ArticleListFragment built from the
 * Parcelable channel passed in the launching Intent under "channel", with type 0 for the news tab
 * and type 3 for the event tab. onCreate reads the channel before initViews, because the toolbar
 * title, the fragment arguments and the post menu item all use it. The post menu item starts
 * PostArticleActivity with request code 262, and a successful result for 262 or 263 goes to the
 * news fragment. While resumed, the activity follows the app bar offset and allows pull-to-refresh
 * in the selected tab only when the bar is fully expanded.
 */
package com.evtetec.better.chn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity;
import com.evtetec.better.chn.fragment.ArticleListFragment;
import com.evtetec.better.chn.model.Channel;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.my.adapter.TabPagerAdapter;
import com.umeng.analytics.MobclickAgent;

//渠道范围内的文章
public class ArticleListActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Tab indexes compared against currentPosition in onOffsetChanged; they follow the order of
     * the addFragment calls in setupViewPager.
     */
    private final int POSITION_NEWS = 0;
    private final int POSITION_EVENT = 1;
    /**
     * Same values as the "type" argument given to the news and event fragments in setupFragments.
     */
    private final int TYPE_NEWS = 0;
    private final int TYPE_EVENT = 3;

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private Channel channel;
    /**
     * Created once in setupFragments and shared by the pager adapter, onActivityResult and
     * onOffsetChanged.
     */
    ArticleListFragment newsFragment;
    ArticleListFragment eventFragment;
    /**
     * Index of the selected tab, 0 (news) until changed; any value other than the two POSITION
     * constants makes onOffsetChanged do nothing.
     */
    int currentPosition;
    /**
     * Last vertical offset reported by the app bar; 0 means fully expanded.
     */
    int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);

        // Must run before initViews, since setupToolbar reads the channel name; a launch without
        // this extra leaves channel null and setupToolbar throws.
        channel = getIntent().getParcelableExtra("channel");

        initViews();
    }

    private void initViews() {
        // Order matters: the fragments must exist before setupTabs hands them to the pager
        // adapter.
        setupToolbar();
        setupFragments();
        setupTabs();
    }

    private void setupToolbar() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(channel.getName());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.bt_back_selector);
        toolbar.setNavigationOnClickListener(new ArticleListBackListener(this));
    }

    private void setupFragments() {
        // Each fragment gets its own Bundle, so the second "type" value cannot overwrite the first
        // fragment's arguments.
        Bundle bundle = new Bundle();
        bundle.putParcelable("channel", channel);
        bundle.putInt("type", 0);
        newsFragment = new ArticleListFragment();
        newsFragment.setArguments(bundle);

        eventFragment = new ArticleListFragment();
        bundle = new Bundle();
        bundle.putParcelable("channel", channel);
        bundle.putInt("type", 3);
        eventFragment.setArguments(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void setupTabs() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new ArticleTabSelectedListener(this, viewPager));
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        // Tab 0 is news and tab 1 is events, matching POSITION_NEWS and POSITION_EVENT.
        adapter.addFragment(newsFragment, getString(R.string.common_news));
        adapter.addFragment(eventFragment, getString(R.string.common_event));
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Icon and title are set every time the menu is prepared, on top of what the menu resource
        // defines.
        MenuItem postItem = menu.findItem(R.id.menu_post);
        postItem.setIcon(R.drawable.img_article_post);
        postItem.setTitle(R.string.common_action_post);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_post) {
            Bundle bundle = new Bundle();
            // PostArticleActivity reads "channelId" so the new article starts in this channel; 262
            // is the request code checked in onActivityResult.
            bundle.putString("channelId", channel.getId());
            AppUtils.startActivityForResult(this, PostArticleActivity.class, bundle, 262);
            MobclickAgent.onEvent(ArticleListActivity.this, "article_post");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results are forwarded, and only to the news fragment, even when the
        // event tab is showing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 262
                    || requestCode == 263) {
                newsFragment.handleResult(requestCode, intent);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and negative while it collapses, e.g.
        // -120 after the bar has moved 120 px up; refresh is enabled only at exactly 0.
        offset = verticalOffset;
        switch (currentPosition) {
            case POSITION_NEWS:
                newsFragment.setRefreshEnabled(offset == 0);
                break;
            case POSITION_EVENT:
                eventFragment.setRefreshEnabled(offset == 0);
                break;
            default:
                return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with onResume, so the listener is registered only while the activity is in the
        // foreground and never added twice.
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        appBarLayout.addOnOffsetChangedListener(this);
    }
}
