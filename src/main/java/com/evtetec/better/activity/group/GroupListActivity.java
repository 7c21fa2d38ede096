/*
 * Shows group lists under two tabs: a school tab whose layout depends on the "offer" extra, and a
 * recommend tab with a pull-to-refresh expandable list. Switching tab swaps the whole content
 * view. Each load method asks the GroupManager singleton to start a request, and handleResponse
 * receives the result keyed by EventCode, dismisses the loading indicator, then fills the matching
 * list or starts the next screen. The needRefresh flag ties onRetry to the response handler and to
 * dismissLoading, so a refresh reuses the existing adapter and ends the pull animation. A Gotye
 * listener is registered in onCreate and removed in onDestroy.
 */
package com.evtetec.better.activity.group;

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
import com.evtetec.better.activity.BuiltinBrowserActivity;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.group.adapter.GroupExpandableAdapter;
import com.evtetec.better.activity.group.adapter.GroupListAdapter;
import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.OnRetryListener;
import com.evtetec.better.widget.PullToRefreshExpandListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListActivity extends BaseActivity implements View.OnClickListener, OnRetryListener, OnPullListener {

	private PullToRefreshExpandListView groupListView;
	private ListView schoolListView;
	private TextView schoolTab, recommendTab;
	/**
	 * groupId, schoolId and groupName are never assigned in this class and are read only when the
	 * join check answers, so whatever sets them must do so before that response arrives.
	 */
	String groupId, schoolId, groupName;
	GroupExpandableAdapter groupAdapter = null;
	private GroupListAdapter schoolAdapter;
	/**
	 * Set only between onRetry and the next active-group response; while it is true, that response
	 * updates the existing adapter instead of building a new one.
	 */
	private boolean needRefresh = false;
	private List<HashMap<String, String>> schoolGroups;
	GotyeAPI gotyeApi = GotyeAPI.getInstance();
	private String offerType;

	/**
	 * The layout without offer groups has no list views, so only the title bar and tab controls
	 * are wired here.
	 */
	private void initNoGroupView() {
		findViewById(R.id.activity_btnBack).setOnClickListener(this);
		findViewById(R.id.activity_groupTabSearch)
				.setOnClickListener(this);
		schoolTab = (TextView) findViewById(R.id.activity_groupTabSchool);
		schoolTab.setOnClickListener(this);
		recommendTab = (TextView) findViewById(R.id.activity_groupTabRecommend);
		recommendTab.setOnClickListener(this);

	}

	/**
	 * Wires the same controls as initNoGroupView plus the help icon and the school list, then
	 * starts the offer-group request; schoolListView must be bound before that answer arrives
	 * because the handler sets its adapter without a null check.
	 */
	private void initHasGroupView() {
		findViewById(R.id.activity_btnBack).setOnClickListener(this);
		findViewById(R.id.activity_groupTabSearch)
				.setOnClickListener(this);
		schoolTab = (TextView) findViewById(R.id.activity_groupTabSchool);
		schoolTab.setOnClickListener(this);
		recommendTab = (TextView) findViewById(R.id.activity_groupTabRecommend);
		recommendTab.setOnClickListener(this);

		ImageView help = (ImageView) findViewById(R.id.activity_ivHelp);
		help.setOnClickListener(this);
		schoolListView = (ListView) findViewById(R.id.group_list_schoolListView);
		schoolListView
				.setOnItemClickListener(new GroupListRecommendItemClickListener(this));
		loadOfferGroupList();
	}

	/**
	 * loadGroupList is issued before groupListView is bound. The result path in handleResponse checks
	 * groupListView for null before attaching the adapter.
	 */
	private void initRecommendView() {

		findViewById(R.id.activity_btnBack).setOnClickListener(this);
		schoolTab = (TextView) findViewById(R.id.activity_groupTabSchool);
		schoolTab.setOnClickListener(this);
		recommendTab = (TextView) findViewById(R.id.activity_groupTabRecommend);

		recommendTab.setOnClickListener(this);

		loadGroupList();

		groupListView = (PullToRefreshExpandListView) findViewById(R.id.a_sns_lv_all);
		groupListView.setOnGroupClickListener(new GroupListGroupClickListener(
				this));
		groupListView.setOnChildClickListener(new GroupListChildClickListener(
				this));
		groupListView.setOnGroupClickListener(new GroupListExpandListener(this));
		groupListView.setonRefreshListener(this);
	}

	/**
	 * Only the id is sent; the response handler builds the next screen's bundle from the groupId,
	 * schoolId and groupName fields, not from this parameter.
	 */
	public void requestJoinGroup(String groupId) {
		showLoading();
		GroupManager.getInstance(this).checkIfAddGroup(this, groupId);

	}


	public void loadGroupList() {
		GroupManager.getInstance(this).fetchActiveGroups(this);
	}

	public void loadOfferGroupList() {
		showLoading();
		GroupManager.getInstance(this).fetchOfferGroupList(this);
	}

	@Override
	public void onRetry() {
		// The flag is set before the request so the response takes the refresh branch.
		needRefresh = true;
		loadGroupList();
	}

	@Override
	public void onPull() {
		
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject obj) {
		// This runs before the switch, so the loading indicator closes for every event, including
		// events this class does not handle.
		dismissLoading();

		switch (eventCode) {

		case EventActiveGroupList: {
			try {
				// LOWER_CASE_WITH_UNDERSCORES maps snake_case JSON keys to camelCase fields; for
				// example, a key group_name fills a field named groupName.
				Gson gson = new GsonBuilder().setFieldNamingPolicy(
						FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				JSONArray jsongroup = obj.getJSONArray("data");
				// getType() supplies the generic list type that Gson deserialises each array entry
				// into.
				ArrayList groups = (ArrayList) gson.fromJson(jsongroup.toString(),
						new GroupListTypeToken(this).getType());
				if (needRefresh) {
					groupAdapter.setGroups(groups);
					// Every group is expanded after the data changes, so all children stay
					// visible; with three groups, expandGroup runs for positions 0, 1 and 2.
					for (int i = 0, size = groupAdapter.getGroupCount(); i < size; i++) {
						groupListView.expandGroup(i);
					}
					needRefresh = false;
					groupListView.onRefreshComplete();
				} else {
					groupAdapter = new GroupExpandableAdapter(this,
							groups);
					if (groupListView != null) {
						groupListView.setAdapter(groupAdapter);
						groupListView.setGroupIndicator(null);
						for (int i = 0, size = groupAdapter.getGroupCount(); i < size; i++) {
							groupListView.expandGroup(i);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case EventCheckIfCreateGroup:

			// getString returns the text of data whether the server sent it as a nested object or
			// as a JSON string, and new JSONObject parses either form.
			if (obj.has("data") && !obj.isNull("data")) {
				try {
					JSONObject data = new JSONObject(obj.getString("data"));
					String result = data.getString("create_flag");
					// Any create_flag other than "1" shows the server's msg text instead of
					// opening the create screen.
					if (result.equals("1")) {
						AppUtils.startActivity(this, CreateGroupActivity.class);
					} else {
						showToast(obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			break;

		case EventCheckIfAddGroup: {
			try {
				if (obj.has("data") && !obj.isNull("data")) {
					JSONObject data = new JSONObject(obj.getString("data"));
					// Any member_flag other than "3" opens GroupDetailActivity with the stored
					// name and id.
					String result = data.getString("member_flag");
					// member flag "3": an offer has to be uploaded before joining
					if (result.equals("3")) {
						Bundle bundle = new Bundle();
						bundle.putString("schoolid", schoolId);
						bundle.putString("groupid", groupId);
						bundle.putString("groupname", groupName);
						AppUtils.startActivityWithBundle(this,
								UploadOfferActivity.class, bundle);
					} else {
						Bundle extras = new Bundle();
						extras.putString("name", groupName);
						extras.putString("group_id", groupId);
						AppUtils.startActivityWithBundle(this,
								GroupDetailActivity.class, extras);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case EventGetOfferGroupList:

			JSONArray schoolgroup;
			try {
				// Parsing from the string form accepts data sent either as an array or as a JSON
				// string holding one.
				schoolgroup = new JSONArray(obj.getString("data"));
				schoolGroups = new ArrayList<HashMap<String, String>>();
				int size = schoolgroup.length();
				// An empty array replaces the whole layout with the no-group layout instead of
				// showing an empty list.
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						// Each row copies six string fields. A missing key throws JSONException,
						// which abandons the whole list and leaves the previous adapter in place.
						HashMap<String, String> group = new HashMap<String, String>();
						JSONObject data = schoolgroup.getJSONObject(i);
						group.put("group_name", data.getString("group_name"));
						group.put("group_pic", data.getString("group_pic"));
						group.put("p_num", data.getString("p_num"));
						group.put("p_max", data.getString("p_max"));
						group.put("group_id", data.getString("group_id"));
						group.put("has_group_flag",
								data.getString("has_group_flag"));
						schoolGroups.add(group);
					}

					schoolAdapter = new GroupListAdapter(this, schoolGroups);
					schoolListView.setAdapter(schoolAdapter);
				} else {
					setContentView(R.layout.activity_group_list_no);
					initNoGroupView();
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
	public void dismissLoading() {
		super.dismissLoading();
		// handleResponse calls this for every event, so a refresh in progress also ends its pull
		// header when some other response arrives.
		if (needRefresh) {
			groupListView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.activity_btnBack:
			finish();
			break;

		case R.id.activity_groupTabSearch:
			 MobclickAgent.onEvent(this, "grp_school_search");
			AppUtils.startActivity(this, SearchGroupListActivity.class);
			break;
		case R.id.activity_groupTabSchool:
			MobclickAgent.onEvent(this, "grp_tab_school");

			// Only "has" and "no" swap layouts; any other value keeps the current layout but still
			// flips the tab states. setContentView replaces the whole view hierarchy, so the init
			// method must look up and wire every view again.
			if (offerType.equals("has")) {
				setContentView(R.layout.activity_group_list_has);
				initHasGroupView();
			} else if (offerType.equals("no")) {
				setContentView(R.layout.activity_group_list_no);
				initNoGroupView();
			}

			// The disabled tab marks the one on screen and cannot be tapped again.
			schoolTab.setEnabled(false);
			recommendTab.setEnabled(true);
			break;

		case R.id.activity_groupTabRecommend:
			MobclickAgent.onEvent(this, "grp_tab_recom");
			setContentView(R.layout.activity_group_list);
			initRecommendView();
			recommendTab.setEnabled(false);
			schoolTab.setEnabled(true);
			break;
		case R.id.activity_ivHelp:
			new Bundle();
			Bundle help = new Bundle();
			help.putString("title", getString(R.string.offer_help));
			// The help page is selected by a help_id query parameter appended to the helpInfoList
			// base address.
			help.putString("uri", String.format("%s?help_id=6",ApiUrls.helpInfoList));
			AppUtils.startActivityWithBundle(this, BuiltinBrowserActivity.class,
					help);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Bundle();
		offerType = getIntent().getExtras().getString("offer");
		// Any offer value other than "has" selects the no-offer layout.
		if (offerType.equals("has")) {
			setContentView(R.layout.activity_group_list_has);
			initHasGroupView();
		} else {
			setContentView(R.layout.activity_group_list_no);
			initNoGroupView();
		}

		// gotyeDelegate is set by a field initializer, so it already exists when onCreate
		// registers it, and onDestroy removes that same instance.
		GotyeAPI.getInstance().addListener(gotyeDelegate);
	}

	private GotyeDelegate gotyeDelegate = new GroupListGotyeDelegate(this);

	@Override
	protected void onDestroy() {
		gotyeApi.removeListener(gotyeDelegate);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume loads fresh once the list view exists; later resumes refresh the
		// existing adapter through onRetry.
		if (groupAdapter == null) {
			// Neither school layout binds groupListView, so the first resume after onCreate loads
			// nothing until the recommend tab is opened.
			if (groupListView != null) {
				loadGroupList();
			}
		} else {
			onRetry();
		}
	}
}
