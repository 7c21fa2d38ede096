/*
 * Shows group assistant messages in a pull-to-refresh list, fetched 15 at a time. onCreate and
 * pull-to-refresh request page 1, and scrolling to the end calls loadMore for the next page. Every
 * response arrives in handleEvent, which either appends rows (load-more) or replaces them and
 * switches between the list and the empty view. pageNo is the state these paths share: loadMore
 * raises it, showNoNetwork rolls back a failed raise, and refresh, a successful join and a
 * RESULT_OK for request code 15 each reset it to 1.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.GroupMessageAdapter;
import com.evtetec.better.api.AssistantRequest;
import com.evtetec.better.api.EventType;
import com.evtetec.better.model.NewGroupMsgBean;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnLoadMoreListener2;
import com.evtetec.better.widget.OnRefreshListener;
import com.evtetec.better.widget.PullToRefreshListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群消息界面
 *
 */
public class AssistantGroupActivity extends BaseActivity2 implements OnLoadMoreListener2 {

	private PullToRefreshListView listView;
	private GroupMessageAdapter adapter;
	
	private LinearLayout emptyView;
	
	/**
	 * Page number sent with each request; it goes up by one per loadMore and back to 1 on every
	 * reload path.
	 */
	int pageNo = 1;
	
	/**
	 * Used when a first-page reply holds no messages at all.
	 */
	private void showEmpty() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected View createContentView() {
		setTitleText(R.string.assistant_group);
		View view = inflate(R.layout.activity_assistant_message, null);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.lv);
		listView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNo = 1;
				requestMessages();
			}
		});
		listView.setOnLoadMoreListener(this);
		adapter = new GroupMessageAdapter(this);
		listView.setAdapter(adapter);
		
		emptyView = (LinearLayout) view.findViewById(R.id.ll_empty);
		return view;
	}

	@Override
	protected void handleEvent(EventType eventType, JSONObject jo) {
		// Loading is hidden for every event, then shown again only when a join success triggers a
		// reload of page 1.
		hideLoading();
		if(eventType == EventType.EventAddGroupMemberSuccess) {
			//加群成功后刷新消息
			showLoading();
			pageNo = 1;
			requestMessages();
		}
		if (eventType == EventType.EventCodeGetGroupAssistantMsg) { //群消息
			try {
				JSONArray ja = jo.getJSONArray("data");
				// With this naming policy a bean field named groupId is read from the JSON key
				// group_id.
				Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				List<NewGroupMsgBean> beans = gson.fromJson(ja.toString(), new TypeToken<List<NewGroupMsgBean>>(){}.getType());

				//loadMore
				if (listView.isLoadingMore()) {
					listView.onLoadMoreComplete();
					// A page shorter than the page size of 15 is the last one, so paging is
					// switched off; for example, a third page of 7 items stops further load-more
					// calls.
					if (beans.size() < 15) {
						listView.setOnLoadMoreListener(null);
					}
					if (!beans.isEmpty()) {
						adapter.addData(beans);
					}
				} else {
					// Not loading more means page 1 was requested, so the old rows are replaced
					// rather than appended to.
					if (adapter.getCount() > 0)
						adapter.clearData();
					if (beans.isEmpty()) {
						showEmpty();
					} else {
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						if (beans.size() < 15) {
							listView.setOnLoadMoreListener(null);
						}
						adapter.addData(beans);
					}
				}

				if (listView.isRefreshing()) { //refresh
					listView.onRefreshComplete();
					// A refresh turns paging back on after an earlier short page switched it off,
					// but only when the fresh list holds at least 15 rows.
					if (adapter.getCount() >= 15) {
						listView.setOnLoadMoreListener(this);
					}
				}
			} catch (JSONException e) {
				Logger.e(e.toString());
				showToast(R.string.parse_data_info_error);
			}
		}
	}
	
	/**
	 * When EventAddGroupMemberSuccess arrives afterwards, handleEvent reloads the list from page
	 * 1.
	 */
	public void joinGroup(String memberId, String groupId) {
		AssistantRequest.getInstance(this).agreeJoinGroup(memberId, groupId, this);
	}

	@Override
	public void loadMore() {
		++pageNo;
		requestMessages();
	}
	
	@Override
	protected void showNoNetwork() {
		super.showNoNetwork();
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if (listView.isLoadingMore()) {
			listView.onLoadMoreComplete();
			// Undoes the increment from loadMore so the retry asks for the same page; for example,
			// loadMore raises 2 to 3, the failure puts it back to 2, and the next scroll asks for
			// 3 again.
			--pageNo;
		}
	}
	
	protected void requestMessages() {
		// The first argument, 15, is the page size that handleEvent compares against to decide
		// whether more pages exist.
		AssistantRequest.getInstance(this).getAssistantMessages(15, 3, pageNo, this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			// A child screen started with request code 15 that returns RESULT_OK triggers a reload
			// from the first page.
			case 15:
				showLoading();
				pageNo = 1;
				requestMessages();
			break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoading();
		requestMessages();
	}
	
}
