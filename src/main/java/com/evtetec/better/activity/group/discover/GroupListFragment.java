/*
 * Shows one category of discoverable groups, chosen by the type argument, as a paged
 * pull-to-refresh list, and sends each tap to the matching screen. Fetches go through GroupManager
 * with this fragment as listener, and handleResponse fills the adapter, replacing or appending
 * rows depending on whether the list is loading more. A tap stores the row's school id, group id,
 * name and position in fields. The membership-check reply reads the id fields, and
 * onEventMainThread uses the position when a ChangeEvent arrives over EventBus.
 */
package com.evtetec.better.activity.group.discover;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeGroup;
import com.evtetec.better.R;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.activity.group.GroupDetailActivity;
import com.evtetec.better.activity.group.InviteJoinGroupActivity;
import com.evtetec.better.activity.group.adapter.GroupDetilAdapter;
import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.event.ChangeEvent;
import com.evtetec.better.event.ChangeType;
import com.evtetec.better.fragment.BaseFragment;
import com.evtetec.better.model.GroupListDetil;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnLoadMoreListener;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class GroupListFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnPullListener, OnLoadMoreListener {

	/**
	 * type must be a numeric string because onEventMainThread parses it with Integer.valueOf;
	 * title appears in the empty-list hint.
	 */
	public static GroupListFragment newInstance(String type, String title) {
		GroupListFragment fragment = new GroupListFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}
	
	private PullToRefreshListView listView;
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	
	private LinearLayout emptyLayout;
	private TextView emptyText;
	
	private GroupDetilAdapter adapter;
	private List<GroupListDetil> groups = new ArrayList<GroupListDetil>();
	/**
	 * One-based page number. onLoadMore (the pull-down refresh) resets it to 1 and onPull (the
	 * load-more footer) increments it before fetching.
	 */
	private int page = 1;
	private String type;
	private String title;
	
	/**
	 * Set by onItemClick and read by the EventCheckIfAddGroup branch, so they describe the most
	 * recently tapped row.
	 */
	private String schoolId;
	private String groupId;
	private String groupName;
	
	private GotyeAPI api = GotyeAPI.getInstance();
	
	/**
	 * Raw list position of the last tap; the adapter index is one less, e.g. position 4 is adapter
	 * row 3.
	 */
	private int selectedPosition;
	
	/**
	 * rootView must already be inflated; the loading animation started here is stopped by the
	 * first group-page response.
	 */
	private void initViews() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh);
		listView.setOnItemClickListener(this);
		
		adapter = new GroupDetilAdapter(getActivity(), groups);
		listView.setAdapter(adapter);
		// The load-more listener is not set here; handleResponse attaches or detaches it after
		// every page.
		listView.setonRefreshListener(this);
		
		loadingLayout = (LinearLayout)rootView.findViewById(R.id.loading_layout);
		loadingImage = (ImageView)rootView.findViewById(R.id.loading_icon);
		
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.device_list_empty_layout);
		emptyText = (TextView)rootView.findViewById(R.id.order_list_empty_text);
		
		AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
		animation.start();
	}
	
	/**
	 * Also ends any pending refresh or load-more state so the list can be pulled again after a
	 * failed fetch.
	 */
	@Override
	protected void showNetworkError() {
		super.showNetworkError();
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if (listView.isLoadingMore()) {
			listView.onLoadMoreComplete();
		}
	}
	
	@Override
	protected void handleResponse(EventCode code, JSONObject response) {
		switch (code) {
		case EventgetGroupByType:
			// Only the first response finds the overlay visible; later pages skip this.
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				loadingLayout.setVisibility(View.GONE);
				AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
				animation.stop();
			}
			
			// Field names are matched to lower-case underscore JSON keys; a missing data array
			// throws JSONException, which is printed and leaves the rows unchanged.
			Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			
			try {
				List<GroupListDetil> list = gson.fromJson((response.getJSONArray("data")).toString(), new GroupListTypeToken(this).getType());

				// A footer fetch appends its rows, and an empty page adds nothing; any other
				// response replaces every row.
				if(listView.isLoadingMore()) {
					if (!list.isEmpty()) {
						adapter.appendItems(list);
					}
					listView.onLoadMoreComplete();
				} else {
					adapter.replaceItems(list);
					listView.onRefreshComplete();
				}
				
				// a page shorter than the page size means there is nothing more to load
				if (list.size() < 15) {
					// 15 is the page size loadGroups requests: a full page of 15 keeps the
					// listener attached, a page of 9 detaches it, and a later full page attaches
					// it again.
					listView.setOnLoadMoreListener(null);
				} else {
					listView.setOnLoadMoreListener(this);
				}
				
				// Checks the adapter, not the page, so an empty load-more page after earlier rows
				// keeps the list visible.
				if (adapter.getCount() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText(getString(R.string.empty_group_hint, title));
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		// Reply to joinGroup; with a missing or null data field nothing opens.
		case EventCheckIfAddGroup:
			try {
				if(!response.has("data") || response.isNull("data")) {
					break;
				} 
				
				JSONObject jo = new JSONObject(response.getString("data"));
				String flag = jo.getString("member_flag");
				// Flag "3" opens the offer upload screen for the tapped group's school; any other
				// flag opens group details. A missing flag throws, is printed, and nothing opens.
				if(flag.equals("3")) {
					Bundle args = new Bundle();
					args.putString("schoolid", schoolId);
					args.putString("groupid", groupId);
					args.putString("groupname", groupName);
					AppUtils.startActivityWithBundle(getActivity(), UploadOfferActivity.class, args);
				} else {
					Bundle args = new Bundle();
					args.putString("name", groupName);
					args.putString("group_id", groupId);
					AppUtils.startActivityWithBundle(getActivity(), GroupDetailActivity.class, args);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The answer arrives in handleResponse as EventCheckIfAddGroup and is applied to the stored
	 * groupId, schoolId and groupName.
	 */
	public void joinGroup(String groupId) { 
		showLoading();
		GroupManager.getInstance(getActivity()).checkIfAddGroup(this,groupId);
	}

	@Override
	public void onPull() {
		// Incrementing first means the first footer fetch after a refresh asks for page 2.
		page ++;
		loadGroups();
	}
	
	@Override
	public void onLoadMore() {
		page = 1;
		loadGroups();
	}
	
	public void loadGroups() {
		GroupManager.getInstance(getActivity()).fetchGroupsByType(type, page, 15, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments is dereferenced directly, so the fragment needs the arguments that
		// newInstance sets.
		type = getArguments().getString("type");
		title = getArguments().getString("title");
		
		// Needed for onEventMainThread; onDestroy unregisters so a destroyed fragment stops
		// receiving ChangeEvents.
		EventBus.getDefault().register(this);
		
		// The first fetch (page 1) is started here, before onCreateView has built the views that
		// handleResponse uses.
		onLoadMore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflate(R.layout.fragment_group_list, null);
		initViews();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * For types 0, 2 and 3, UPDATE sets the last tapped row's status to 2 and DELETE sets it to 1;
	 * other types change nothing.
	 */
	public void onEventMainThread(ChangeEvent event) {
		switch (Integer.valueOf(type)) {
		case 3:
		case 0:
		case 2:
			if (event.type == ChangeType.UPDATE) {
				adapter.setItemStatus(selectedPosition - 1, 2);
			} else if (event.type == ChangeType.DELETE) {
				adapter.setItemStatus(selectedPosition - 1, 1);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		// The subtraction maps list position 1 to adapter row 0.
		final GroupListDetil detil = adapter.getGroupDetil(position - 1);
		schoolId = String.valueOf(detil.getSchool_id());
		
		groupId = String.valueOf(detil.getId());
		groupName = detil.getName();
		
		// Status 1 is checked before type, so such rows always open the invitation screen, which
		// also receives the description and picture.
		if(String.valueOf(detil.getStatus()).equals("1")) {
			Bundle args = new Bundle();
			args.putString("name", groupName);
			args.putString("des", detil.getGdesc());
			args.putString("group_id", groupId);
			args.putString("pic", detil.getPic());
			AppUtils.startActivityWithBundle(getActivity(), InviteJoinGroupActivity.class, args);
		} else if (detil.getType() == 1) {
			if (detil.getM_status() == 0
					|| detil.getM_status() == 3) {
				joinGroup(String.valueOf(detil.getId()));
			} else if (detil.getM_status() == 1) {
				Bundle args = new Bundle();
				args.putString("name", groupName);
				args.putString("group_id", groupId);
				AppUtils.startActivityWithBundle(getActivity(), GroupDetailActivity.class, args);
			} else if (detil.getM_status() == 2) {
				// The group is looked up through GotyeAPI and its messages marked read before chat
				// opens; parseLong throws if the id is not numeric.
				Long group_id = Long.parseLong(groupId);
				GotyeGroup group = api.getGroupDetail(new GotyeGroup(group_id), true);
				api.markMessagesAsRead(group, true);
				
				Bundle args = new Bundle();
				args.putString("group_id", groupId);
				args.putString("name", groupName);
				args.putString("role", String.valueOf(detil.getRole()));
				// Started for result with request code 14 on the host activity.
				AppUtils.startActivityForResultWithBundle(getActivity(), ChatGroupActivity.class, args, 14);
			}
		} else if (detil.getType() == 2 || detil.getType() == 3) {
			// member status 2 opens the group chat, any other shows the group details
			if (detil.getM_status() == 2) {
				Long group_id = Long.parseLong(groupId);
				GotyeGroup group = api.getGroupDetail(new GotyeGroup(group_id), true);
				api.markMessagesAsRead(group, true);
				
				Bundle args = new Bundle();
				args.putString("group_id", groupId);
				args.putString("name", groupName);
				args.putString("role", String.valueOf(detil.getRole()));
				AppUtils.startActivityForResultWithBundle(getActivity(), ChatGroupActivity.class, args, 14);
			} else {
				Bundle args = new Bundle();
				args.putString("name", groupName);
				args.putString("group_id", groupId);
				AppUtils.startActivityWithBundle(getActivity(), GroupDetailActivity.class, args);
			}
		}
		
		// Analytics is logged only for types 3, 2 and 0.
		if(type.equals("3")) {
			MobclickAgent.onEvent(getActivity(), "dis_grp_open_click_item");
		} else if(type.equals("2")){
			MobclickAgent.onEvent(getActivity(), "dis_grp_interest_click_item");
		} else if(type.equals("0")) {
			MobclickAgent.onEvent(getActivity(), "dis_grp_todo_click_item");
		}
	}
	
}
