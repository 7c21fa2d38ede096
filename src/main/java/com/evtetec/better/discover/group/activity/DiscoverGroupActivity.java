/*
 * Shows four pages of group lists in a ViewPager tied to a TabLayout, under a collapsing app bar.
 * One page is a SchoolGroupFragment and three are OtherGroupFragments, each given a type string
 * and a title. The app bar's offset turns pull-to-refresh on for the selected page only when the
 * bar is fully expanded. The "create" menu action first asks GroupApi whether the user may create
 * a group, and handleEvent opens CreateGroupActivity only when the reply allows it.
 */
package com.evtetec.better.discover.group.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.evtetec.better.R;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.base.activity.BaseActivity;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.discover.group.api.GroupApi;
import com.evtetec.better.discover.group.fragment.OtherGroupFragment;
import com.evtetec.better.discover.group.fragment.SchoolGroupFragment;
import com.evtetec.better.my.adapter.ArticlePagerAdapter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverGroupActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
	  private AppBarLayout appBarLayout;
	  private Toolbar toolbar;
	  
	  SchoolGroupFragment schoolFragment;
	  OtherGroupFragment firstOtherFragment;
	  OtherGroupFragment secondOtherFragment;
	  OtherGroupFragment thirdOtherFragment;
	  
	  private final int typeUnlimited=3;
	  private final int typeSchool=2;
	  private final int typeLocale=0;
	  private final int tabZero=0;
	  private final int tabOne=1;
	  private final int tabTwo=2;
	  private final int tabThree=3;
	  
	  
	  /**
	   * Index of the selected tab, kept by the tab listener so onOffsetChanged knows which
	   * fragment to update; 0 until a tab is selected.
	   */
	  int currentTab;
	  int verticalOffset;
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_group);
		setUpViews();
	  }

	  private void setUpViews() {
	    // The order matters: initViewPager adds the fragments to the adapter, so initFragments
	    // must run first or null fragments would be added.
	    initAppBarAndToolbar();
	    initFragments();
	    initViewPager();
	  }

	  private void initAppBarAndToolbar() {
	    appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
	    appBarLayout.addOnOffsetChangedListener(this);
	    toolbar = (Toolbar) findViewById(R.id.toolbar);
	    toolbar.setTitle(R.string.discovery_group);
	    setSupportActionBar(toolbar);
	    toolbar.setNavigationIcon(R.drawable.better_back);
	    toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
	  }
	  
	  private void initFragments() {
		 schoolFragment=new SchoolGroupFragment();
		 // The first argument is the type string passed to each fragment, built from the tab
		 // constants; the pages' titles come from the second argument.
		 firstOtherFragment=OtherGroupFragment.newInstance(String.valueOf(tabThree),getString(R.string.unlimited_group));
		 secondOtherFragment=OtherGroupFragment.newInstance(String.valueOf(tabTwo),getString(R.string.school_group));
		 thirdOtherFragment=OtherGroupFragment.newInstance(String.valueOf(tabZero),getString(R.string.locale_group));
	  }

	  private void initViewPager() {
	    final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
	    setupViewPagerAdapter(viewPager);

	    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
	    tabLayout.setupWithViewPager(viewPager);
	    // Selecting a tab records its index for onOffsetChanged as well as moving the pager.
	    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
	      @Override
	      public void onTabSelected(TabLayout.Tab tab) {
	        currentTab = tab.getPosition();
	        viewPager.setCurrentItem(tab.getPosition());
	      }

	      @Override
	      public void onTabUnselected(TabLayout.Tab tab) {
	      }

	      @Override
	      public void onTabReselected(TabLayout.Tab tab) {
	      }
	    });
	  }

	  private void setupViewPagerAdapter(ViewPager viewPager) {
	    // Pages are added in the order 0 to 3 that onOffsetChanged uses to pick a fragment by
	    // currentTab.
	    ArticlePagerAdapter adapter = new ArticlePagerAdapter(getSupportFragmentManager());
	    adapter.addFragment(schoolFragment, getString(R.string.my_school_group));
	    adapter.addFragment(firstOtherFragment,getString(R.string.unlimited_group));
	    adapter.addFragment(secondOtherFragment,getString(R.string.school_group));
	    adapter.addFragment(thirdOtherFragment,getString(R.string.locale_group));
	    // With four pages, a limit of 4 keeps every page alive, so switching tabs does not rebuild
	    // fragments or lose their loaded lists.
	    viewPager.setOffscreenPageLimit(4);
	    viewPager.setAdapter(adapter);
	  }

	  @Override
	  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		  this.verticalOffset = verticalOffset;
		  switch (currentTab) {
		case tabZero:
			schoolFragment.setRefreshing(verticalOffset == 0);
	    	break;
		case tabOne:
			firstOtherFragment.setRefreshing(verticalOffset == 0);
	    	break;
		case tabTwo:
			secondOtherFragment.setRefreshing(verticalOffset == 0);
	    	break;
		case tabThree:
			thirdOtherFragment.setRefreshing(verticalOffset == 0);
	    	break;
		default:
			break;
		}
	  }
	  
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.send, menu);
		return super.onCreateOptionsMenu(menu);
	  }
	  
	  @Override
	  public boolean onPrepareOptionsMenu(Menu menu) {
		// The send menu is reused here as a text-only "create" action by clearing its icon and
		// replacing its title.
		MenuItem item=menu.findItem(R.id.action_send);
		item.setIcon(null);
		item.setTitle(R.string.create);
		return super.onPrepareOptionsMenu(menu);
	  }
	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==R.id.action_send) {
			openCreateGroup();
			MobclickAgent.onEvent(this, "grp_create");
		}
		return super.onOptionsItemSelected(item);
	  }
	  
		/**
		 * Opening the create screen waits for the server check; handleEvent finishes the flow.
		 */
		public void openCreateGroup(){
		  showLoading();
		  GroupApi.getInstance(this).checkIfCreateGroup(this);
		}		


		@Override
		protected void handleEvent(EventCode paramEventCode,
				JSONObject result) {
			switch (paramEventCode) {
			case EventCheckIfCreateGroup:
				dismissLoading();
				try {
					if (result.has("data") && !result.isNull("data")) {
						JSONObject jsonData = new JSONObject(result.getString("data"));
						// A create_flag of "1" allows creation; any other value shows the server's
						// msg instead. If "data" is missing or null, only the loading indicator is
						// dismissed.
						if(jsonData.getString("create_flag").equals("1")){
							AppUtils.startActivity(this, CreateGroupActivity.class);
						}else{
							showToast(result.getString("msg"));
						}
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
	  protected void onPause() {
	    super.onPause();
	    // The offset listener is removed while paused and added back in onResume, so offsets stop
	    // reaching fragments while the screen is not in front.
	    appBarLayout.removeOnOffsetChangedListener(this);
	  }

	  @Override
	  protected void onResume() {
	    super.onResume();
	    appBarLayout.addOnOffsetChangedListener(this);
	  }

	  @Override
	  protected void onSaveInstanceState(Bundle outState) {
	  }

}
