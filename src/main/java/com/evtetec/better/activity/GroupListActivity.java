/*
 * Shows group lists under two tabs: a school tab, whose layout depends on the "offer" intent
 * extra, and an interest tab, which holds a pull-to-refresh expandable list. Each request goes
 * through ApiClient with this activity as the callback, and each result comes back into
 * handleEvent keyed by EventType. handleEvent then builds or updates an adapter, or opens another
 * screen. The refreshing flag links onRefresh, onRequestDone and handleEvent. A GotyeAPI listener
 * is registered in onCreate and removed in onDestroy.
 */
package com.evtetec.better.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseEventActivity;
import com.evtetec.better.adapter.GroupExpandAdapter;
import com.evtetec.better.adapter.GroupListAdapter2;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.EventType;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnLoadMoreListener2;
import com.evtetec.better.widget.OnRefreshListener;
import com.evtetec.better.widget.PullToRefreshExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListActivity extends BaseEventActivity implements
		View.OnClickListener, OnRefreshListener, OnLoadMoreListener2 {

	private ListView groupListView;
	private TextView schoolTab;
	private TextView groupTab;
	private GroupListAdapter2 simpleAdapter;
	private List<HashMap<String, String>> groupItems;
	private PullToRefreshExpandListView expandListView;
	GroupExpandAdapter expandAdapter = null;
	/**
	 * schoolid, groupid and groupname are read by the EventCheckIfAddGroup branch of handleEvent
	 * to fill the bundle for the next screen.
	 */
	String schoolid;
	String groupid;
	String groupname;
	private String offer;
	/**
	 * True from a refresh request until its result is handled; tells handleEvent to update the
	 * existing expand adapter instead of creating one, and tells onRequestDone to end the refresh
	 * indicator.
	 */
	private boolean refreshing = false;

	GotyeAPI api = GotyeAPI.getInstance();
	private GotyeDelegate listener = new GotyeEventListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle1 = new Bundle();
		bundle1 = this.getIntent().getExtras();
		// The intent must carry an "offer" string, since it is compared with equals directly;
		// "has" selects the offer layout and any other value the no-offer layout.
		offer = bundle1.getString("offer");
		if (offer.equals("has")) {
			setContentView(R.layout.activity_grouptab_hasoffer);
			setupHasOfferViews();
		} else {
			setContentView(R.layout.activity_grouptab_nooffer);
			setupNoOfferViews();
		}

		GotyeAPI.getInstance().addListener(listener);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads the interest groups once their list view exists, later returns refresh them
		if (expandAdapter == null) {
			if (expandListView != null) {
				loadGroups();
			}
		} else {
			// A later resume goes through onRefresh, so the result updates the adapter in place
			// rather than replacing it.
			onRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		api.removeListener(listener);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tab_group:
			// Switching tabs replaces the whole content view, so the setup method must rebind
			// every view field; a disabled tab marks the one currently shown.
			setContentView(R.layout.activity_grouptab_interest);
			setupInterestViews();
			groupTab.setEnabled(false);
			schoolTab.setEnabled(true);
			break;
		case R.id.tab_school:
			// Only "has" and "no" rebuild the layout; any other offer value keeps the current
			// views but still flips the tab states.
			if (offer.equals("has")) {
				setContentView(R.layout.activity_grouptab_hasoffer);
				setupHasOfferViews();
			} else if (offer.equals("no")) {
				setContentView(R.layout.activity_grouptab_nooffer);
				setupNoOfferViews();
			}
			schoolTab.setEnabled(false);
			groupTab.setEnabled(true);
			break;
		case R.id.rl_search:
			AppUtils.startActivity(this, SearchGroupListActivity.class);
			break;
		case R.id.iv_help:
			Bundle bundle = new Bundle();
			bundle.putString("title",
					getString(R.string.help));
			// Opens the built-in browser with a title and a help-page uri carrying the help_id
			// query parameter.
			bundle.putString(
					"uri",
					String.format("%s?help_id=6",
							"http://www.app.example/help/getHelpById.do"));
			AppUtils.startActivityWithBundle(this, BuiltinBrowserActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	private void setupInterestViews() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		schoolTab = (TextView) findViewById(R.id.tab_school);
		schoolTab.setOnClickListener(this);
		groupTab = (TextView) findViewById(R.id.tab_group);
		groupTab.setOnClickListener(this);
		// The request is issued before expandListView is looked up; handleEvent reads that field
		// when the result arrives, so it must be bound by then.
		loadGroups();
		expandListView = (PullToRefreshExpandListView) findViewById(R.id.lv);
		expandListView
				.setOnGroupClickListener(new GroupExpandClickListener(this));
		expandListView
				.setOnChildClickListener(new ChildExpandClickListener(this));
		expandListView
				.setOnGroupClickListener(new GroupHeaderClickListener(this));
		expandListView.setonRefreshListener(this);
	}

	private void setupHasOfferViews() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.rl_search).setOnClickListener(this);
		schoolTab = (TextView) findViewById(R.id.tab_school);
		schoolTab.setOnClickListener(this);
		groupTab = (TextView) findViewById(R.id.tab_group);
		groupTab.setOnClickListener(this);
		ImageView helpIv = (ImageView) findViewById(R.id.iv_help);
		helpIv.setOnClickListener(this);
		groupListView = (ListView) findViewById(R.id.lv_group);
		groupListView.setOnItemClickListener(new GroupItemClickListener(this));
		loadOfferGroups();
	}

	private void setupNoOfferViews() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.rl_search).setOnClickListener(this);
		schoolTab = (TextView) findViewById(R.id.tab_school);
		schoolTab.setOnClickListener(this);
		groupTab = (TextView) findViewById(R.id.tab_group);
		groupTab.setOnClickListener(this);
	}

	public void loadGroups() {
		ApiClient.getInstance(this).getActiveGroupList(this);
	}

	public void loadOfferGroups() {
		// The spinner is closed by handleEvent, which dismisses progress on every event.
		showProgress();
		ApiClient.getInstance(this).getOfferGroupList(this);
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		loadGroups();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onRequestDone() {
		super.onRequestDone();
		// Ends the pull-to-refresh animation when a refresh request finishes; handleEvent also
		// clears the flag after a successful refresh.
		if (refreshing)
			expandListView.onRefreshComplete();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleEvent(EventType event, JSONObject data) {
		dismissProgress();
		switch (event) {
		case EventActiveGroupList:
			try {
				Gson gson = new GsonBuilder().setFieldNamingPolicy(
						FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				final ArrayList groups = (ArrayList) gson
						.fromJson(data.getJSONArray("data").toString(),
								new GroupListTypeToken(this).getType());
				// On a refresh the existing adapter gets the new list, then every group is
				// expanded again so the children stay visible; with 3 groups, expandGroup runs for
				// indexes 0, 1 and 2.
				if (refreshing) {
					expandAdapter.updateData(groups);
					final int groupCount = expandAdapter.getGroupCount();
					for (int i = 0; i < groupCount; i++) {
						expandListView.expandGroup(i);
					}
					refreshing = false;
					expandListView.onRefreshComplete();
				} else {
					// The first load creates the adapter and hides the default group indicator.
					expandAdapter = new GroupExpandAdapter(this, groups);
					expandListView.setAdapter(expandAdapter);
					expandListView.setGroupIndicator(null);
					final int groupCount = expandAdapter.getGroupCount();
					for (int i = 0; i < groupCount; i++) {
						expandListView.expandGroup(i);
					}
				}
			} catch (Exception e) {
				Logger.error(e.toString());
			}
			break;
		case EventGetOfferGroupList:
			try {

				// The "data" field is read as a string and parsed as an array. getString throws if
				// any of the six keys is missing, which aborts the whole list before an adapter is
				// set.
				JSONArray jsonArray = new JSONArray(data.getString("data"));
				groupItems = new ArrayList<HashMap<String, String>>();
				int jsonLength = jsonArray.length();
				if(jsonLength>0){
					for (int i = 0; i < jsonLength; i++) {
						final HashMap<String, String> map = new HashMap<String, String>();
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						map.put("group_name", jsonObj.getString("group_name"));
						map.put("group_pic", jsonObj.getString("group_pic"));
						map.put("p_num", jsonObj.getString("p_num"));
						map.put("p_max", jsonObj.getString("p_max"));
						map.put("group_id", jsonObj.getString("group_id"));
						map.put("has_group_flag", jsonObj.getString("has_group_flag"));
						groupItems.add(map);
					}
					simpleAdapter = new GroupListAdapter2(this, groupItems);
					groupListView.setAdapter(simpleAdapter);
				}else{
					 setContentView(R.layout.activity_grouptab_nooffer);
	                setupNoOfferViews();
				}
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case EventCheckIfAddGroup:
			try{
				// A missing or null "data" field leaves the screen unchanged.
				if(data.has("data") && !data.isNull("data")){
					JSONObject jsonData = new JSONObject(data.getString("data"));
					// member_flag "3" leads to UploadOfferActivity with the school and group ids;
					// any other value opens GroupDetailActivity for that group.
					if(jsonData.getString("member_flag").equals("3")){
						Bundle bundle = new Bundle();
						bundle.putString("schoolid", schoolid);
						bundle.putString("groupid", groupid);
						bundle.putString("groupname", groupname);						
						AppUtils.startActivityWithBundle(this, UploadOfferActivity.class, bundle);
					}else{
						Bundle bundle = new Bundle();
						bundle.putString("name", groupname);
						bundle.putString("group_id", groupid);
						AppUtils.startActivityWithBundle(this, GroupDetailActivity.class, bundle);
		          	}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case EventCheckIfCreateGroup:
			if(data.has("data") && !data.isNull("data")){
				try {
					JSONObject jsonData = new JSONObject(data.getString("data"));
					// create_flag "1" opens SetupGroupActivity; otherwise the response's top-level
					// msg is shown as a toast.
					if(jsonData.getString("create_flag").equals("1")){
						AppUtils.startActivity(this, SetupGroupActivity.class);
					}else {
						showToast(data.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows progress and asks the server about joining the given group; the reply is handled by
	 * the EventCheckIfAddGroup branch of handleEvent.
	 */
	public void joinGroup(String groupID) {
		showProgress();
		ApiClient.getInstance(this).checkIfAddGroup(this, groupID);

	}

}
