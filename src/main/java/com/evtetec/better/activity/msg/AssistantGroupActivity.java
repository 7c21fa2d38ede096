/*
 * Shows the group assistant's messages as a paged pull-to-refresh list with 15 rows per page,
 * loaded, refreshed and paged the same way as the channel screen. handleResponse also reacts to a
 * successful member add, which joinGroup can trigger, by reloading from page 1. onActivityResult
 * does the same for request code 15. Unlike the other assistant screens, this one decides whether
 * to keep load-more from the first page's size and from the total row count after a refresh.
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
import com.evtetec.better.activity.msg.assistant.AssistantGroupAdapter;
import com.evtetec.better.channel.AssistantRequest;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.AssistantGroupMessage;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantGroupActivity extends BaseActivity2 implements OnPullListener {

	private  PullToRefreshListView listView;
	private  AssistantGroupAdapter adapter;
	private  LinearLayout emptyView;
	/**
	 * Page sent with each request, starting at 1. GroupRefreshListener resets it, onPull raises
	 * it, and a failed load-more lowers it again.
	 */
	int page = 1;
	
	@Override
	protected View createContentView() {
		setTitleText(R.string.group_assistant);
		View view = inflateView(R.layout.channel_list, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.channel_list);
		listView.setonRefreshListener(new GroupRefreshListener(this));
		listView.setOnLoadMoreListener(this);
		
		adapter = new AssistantGroupAdapter(this);
		listView.setAdapter(adapter);
		emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
		return view;
	}

	@Override
	protected void handleResponse(EventCode event, JSONObject json) {
		// Runs for every event, so the add-member branch shows loading again before reloading
		// from page 1.
		dismissLoading();
		// After a successful member add, the list reloads from page 1. That reload's reply arrives
		// here again as the group messages event.
		if(event == EventCode.EventAddGroupMemberSuccess){
			//重新加载
			showLoading();
			page = 1;
			loadMessages();
		}
		if (event == EventCode.EventCodeGetGroupAssistantMsg) {
			try {
				// Gson maps snake_case keys onto fields. The TypeToken subclass supplies the list
				// type. A missing "data" array throws JSONException, which is caught below.
				final List<AssistantGroupMessage> messages = new GsonBuilder()
						.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create()
						.fromJson(json.getJSONArray("data").toString(),
								new GroupMessageListType(this).getType());
				if(listView.isLoadingMore()){
					listView.onLoadMoreComplete();
					// A load-more page under 15 rows is the last one, so pulling up stops until a
					// refresh.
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
						// A first page under 15 rows detaches load-more right away. The list and
						// the empty view are switched back in case an earlier empty result hid the
						// list.
						if(messages.size()<15)
						listView.setOnLoadMoreListener(null);//移走Listener避免重复调用
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						adapter.addMessages(messages);
					}
				}
				
				if(listView.isRefreshing()){
					listView.onRefreshComplete();
					// Load-more is reattached only when at least 15 rows are shown, so a refresh
					// that returns 6 rows keeps paging off.
					if (adapter.getCount() >= 15) {
						listView.setOnLoadMoreListener(this);//重新设置OnLoadMoreListener
					}
				}
				
			} catch (JSONException e) {
				Logger.logError(e.toString());
				showToast(R.string.tip_data_parse_fail);
			}
		}
	}

	/**
	 * Sends the add-member request with this activity as the callback. Its success event comes
	 * back to handleResponse and reloads page 1.
	 */
	public void joinGroup(String groupId, String userId){
		AssistantRequest.getInstance(this).addGroupMemberSuccess(groupId, userId, this);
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
	 * Page size 15 must match the checks in handleResponse. This screen passes 3 as the second
	 * argument.
	 */
	protected void loadMessages() {
		AssistantRequest.getInstance(this).getAssistantMessages(15,
				3, page, this);
	}

	@Override
	public void onPull() {
		page++;
		loadMessages();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 15 reloads from page 1. Every result still reaches the
		// base class afterwards.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 15:
				//update message
				showLoading();
				page = 1;
				loadMessages();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
