/*
 * Shows the channel assistant's messages as a paged pull-to-refresh list with 15 rows per page.
 * onCreate shows loading and asks for page 1. A pull-down, through ChannelRefreshListener, resets
 * the page to 1, and a pull-up, through onPull, moves to the next page. Both responses reach
 * handleResponse, which parses the "data" array with Gson and either appends rows or replaces
 * them. onFailure rolls the shared page counter back when a load-more request fails. Back and the
 * title's left button both return to MainActivity with tab extra 3 instead of just finishing.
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
import com.evtetec.better.activity.msg.assistant.AssistantMessageAdapter;
import com.evtetec.better.channel.AssistantRequest;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.AssistantChannelMessage;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantChannelActivity extends BaseActivity2 implements OnPullListener{
	private PullToRefreshListView listView;
	private AssistantMessageAdapter adapter;
	private LinearLayout emptyView;
	/**
	 * Page sent with each request, starting at 1. It is package-visible so ChannelRefreshListener
	 * can reset it. onPull raises it before requesting, and onFailure lowers it again, so a failed
	 * pull for page 3 leaves it at 2.
	 */
	int page = 1;
	
	private void returnToMainTab(){
		Bundle bundle = new Bundle();
		bundle.putInt("extra_tab", 3);
		// CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front and
		// drops the screens above it, rather than stacking a new copy.
		AppUtils.startActivityWithBundleFlags(this, MainActivity.class, bundle, 
				Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		finish();
	}
	
	private void showEmptyView(){
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected View createContentView() {
		setTitleText(R.string.channel_assistant);
		View view = inflateView(R.layout.channel_list, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.channel_list);
		// Pull-down and pull-up use separate listeners: the refresh listener resets page to 1,
		// while this activity's onPull asks for the next page.
		listView.setonRefreshListener(new ChannelRefreshListener(this));
		listView.setOnLoadMoreListener(this);
		
		adapter = new AssistantMessageAdapter(this);
		listView.setAdapter(adapter);
		emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
		return view;
	}

	@Override
	protected void handleResponse(EventCode event, JSONObject json) {
		if (event == EventCode.EventCodeGetChannelAssistantMsg) {
			dismissLoading();
			try {
				
				// LOWER_CASE_WITH_UNDERSCORES maps JSON keys such as some_key onto camelCase
				// fields. The TypeToken subclass carries the list's element type. A missing "data"
				// array throws JSONException, which is caught below.
				List<AssistantChannelMessage> messages = new GsonBuilder()
						.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create()
						.fromJson(json.getJSONArray("data").toString(),
								new ChannelMessageListType(this).getType());
								
				// A load-more response appends rows; any other response, from the first load or a
				// pull-down, replaces them.
				if(listView.isLoadingMore()){
					listView.onLoadMoreComplete();
					
					// A page shorter than 15 rows means nothing follows, so load-more is detached.
					// For example, 9 rows on page 3 stops further pulls until a refresh reattaches
					// it.
					if(messages.size()<15)
					listView.setOnLoadMoreListener(null);//移走Listener避免重复调用
					if(!messages.isEmpty()){
						adapter.addMessages(messages);
					}
				}else {
					if (adapter.getCount() > 0) {
						adapter.clear();
					}
					if (messages.isEmpty()) {
						showEmptyView();
					} else {
						adapter.addMessages(messages);
					}
				}
				
				// If the list still reports a refresh here, it is ended and load-more is
				// reattached, so paging resumes even after a short page detached it.
				if(listView.isRefreshing()){
					listView.onRefreshComplete();
					listView.setOnLoadMoreListener(this);//重新设置OnLoadMoreListener
				}
				
			} catch (JSONException e) {
				Logger.logError(e.toString());
				showToast(R.string.tip_data_parse_fail);
			}
		}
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
	/**
	 * Also ends a pending pull-down animation, so every path that dismisses loading closes the
	 * refresh too.
	 */
	@Override
	public void dismissLoading() {
		super.dismissLoading();
		if(listView.isRefreshing()){
			listView.onRefreshComplete();
		}
	}

	/**
	 * Only a failed load-more rolls page back, because onPull raised it before the request. A
	 * failed refresh leaves page at 1.
	 */
	@Override
	public void onFailure(EventCode event, HttpException error, String msg) {
		super.onFailure(event, error, msg);
		if(listView.isLoadingMore()){
			listView.onLoadMoreComplete();
			page--;
		}
	}
	/**
	 * Page size 15 must match the 15 checked in handleResponse. The second argument is 2 here, while
	 * the group and system screens pass 3 and 1.
	 */
	protected void loadMessages() {
		AssistantRequest.getInstance(this).getAssistantMessages(15,
				2, page, this);
	}

}
