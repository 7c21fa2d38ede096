/*
 * Shows the system assistant's messages as a paged pull-to-refresh list with 15 rows per page,
 * loaded, refreshed and paged like the channel screen. It also handles a second flow.
 * checkIfAddGroup stores a user id and name and asks GroupManager about that user. When the
 * EventCheckIfAddGroup reply arrives, handleResponse reads member_flag from it and opens a group
 * chat through AppUtils with the stored id and name. Back and the title's left button return to
 * MainActivity with tab extra 3.
 */
package com.evtetec.better.activity.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.msg.assistant.PartnerActivity;
import com.evtetec.better.channel.AssistantRequest;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.model.AssistantSystemMessage;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantSystemActivity extends BaseActivity2 implements OnPullListener{
	private  PullToRefreshListView listView;
	/**
	 * Set as the list adapter. It supplies addMessages, clearMessages and getCount.
	 */
	private PartnerActivity adapter;
	private  LinearLayout emptyView;
	/**
	 * userId and userName hold the user from the latest checkIfAddGroup call until its reply
	 * arrives.
	 */
	private String userId;
	private String userName;
	/**
	 * Page sent with each request, starting at 1. SystemRefreshListener resets it, onPull raises
	 * it, and a failed load-more lowers it again.
	 */
	int page = 1;
	
	@Override
	protected View createContentView() {
		setTitleText(R.string.system_assistant);
		View view = inflateView(R.layout.channel_list, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.channel_list);
		listView.setonRefreshListener(new SystemRefreshListener(this));
		listView.setOnLoadMoreListener(this);
		
		adapter = new PartnerActivity(this);
		listView.setAdapter(adapter);
		emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
		return view;
	}

	@Override
	protected void handleResponse(EventCode event, JSONObject json) {
		if (event == EventCode.EventCodeGetSysAssistantMsg) {
			dismissLoading();
			try {
				
				// Gson maps snake_case keys onto fields. The TypeToken subclass supplies the list
				// type. A missing "data" array throws JSONException, which is caught below.
				List<AssistantSystemMessage> messages = new GsonBuilder()
						.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create()
						.fromJson(json.getJSONArray("data").toString(),
								new SystemMessageListType(this).getType());
								
				if(listView.isLoadingMore()){
					listView.onLoadMoreComplete();
					
					// A load-more page under 15 rows is the last one, so load-more is detached
					// until a refresh.
					if(messages.size()<15)
					listView.setOnLoadMoreListener(null);//移走Listener避免重复调用
					if(!messages.isEmpty()){
						adapter.addMessages(messages);
					}
				}else {
					if (adapter.getCount() > 0) {
						adapter.clearMessages();
					}
					if (messages.isEmpty()) {
						showEmptyView();
					} else {
						adapter.addMessages(messages);
					}
				}
				
				// If a refresh is still flagged, it is ended and load-more is reattached, so
				// paging resumes after an earlier short page.
				if(listView.isRefreshing()){
					listView.onRefreshComplete();
					listView.setOnLoadMoreListener(this);//重新设置OnLoadMoreListener
				}
				
			} catch (JSONException e) {
				Logger.logError(e.toString());
				showToast(R.string.tip_data_parse_fail);
			}
		}else if(event ==EventCode.EventCheckIfAddGroup){
			dismissLoading();
			try {
				// Here "data" is a string that holds JSON, so it is parsed a second time. Any
				// failure, including a missing member_flag, is only logged, and no chat opens.
				JSONObject ejb = new JSONObject(json.getString("data"));
				int type = ejb.getInt("member_flag");
				AppUtils.openGroupChat(this, type, userId,userName);
			} catch (Exception e) {
				Logger.logError(e.getMessage());
			}
		}
	}
	
	
	/**
	 * The id and name must be stored before the request, because the reply handled in
	 * handleResponse supplies only member_flag.
	 */
	public void checkIfAddGroup(String uid, String username){
		userId = uid;
		userName = username;
		showLoading();
		GroupManager.getInstance(this).checkIfAddGroup(this, uid);
	}
	
	
	@Override
	public void onPull() {
		page++;
		loadMessages();

	}

	@Override
	public void onBackPressed() {
		returnToMainTab();
	}

	@Override
	protected void onLeftClick(View v) {
		returnToMainTab();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoading();
		loadMessages();
	}
	@Override
	public void dismissLoading() {
		super.dismissLoading();
		if(listView.isRefreshing()){
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onFailure(EventCode event, HttpException error, String msg) {
		super.onFailure(event, error, msg);
		// Only a failed load-more undoes the increment made in onPull.
		if(listView.isLoadingMore()){
			listView.onLoadMoreComplete();
			page--;
		}
	}

	/**
	 * Page size 15 must match the checks in handleResponse. This screen passes 1 as the second
	 * argument.
	 */
	protected void loadMessages() {
		AssistantRequest.getInstance(this).getAssistantMessages(15,
				1, page, this);
	}

	private void returnToMainTab(){
		Bundle bundle = new Bundle();
		bundle.putInt("extra_tab", 3);
		AppUtils.startActivityWithBundleFlags(this, MainActivity.class, bundle, 
				Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		finish();
	}
	
	private void showEmptyView(){
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
}
