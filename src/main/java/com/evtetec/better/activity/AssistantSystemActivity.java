/*
 * Shows the other, non-group assistant messages in a pull-to-refresh list, fetched 15 at a time,
 * using the same paging scheme as the group message screen. onCreate and refresh request page 1,
 * loadMore asks for the next page, and handleEvent appends or replaces rows from each reply.
 * Separately, requestAddGroupCheck stores a member and group id pair and asks the server about
 * that member. The reply is handled in handleEvent, which passes the returned member_flag together
 * with the stored ids to AppUtils.handleGroupMemberFlag.
 */
package com.evtetec.better.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.SystemMessageAdapter;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.AssistantRequest;
import com.evtetec.better.api.EventType;
import com.evtetec.better.model.SysMsgBean;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnLoadMoreListener2;
import com.evtetec.better.widget.OnRefreshListener;
import com.evtetec.better.widget.PullToRefreshListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他消息界面
 *
 */
public class AssistantSystemActivity extends BaseActivity2 implements OnLoadMoreListener2 {

	private PullToRefreshListView listView;
	private SystemMessageAdapter adapter;

	private LinearLayout emptyView;

	int pageNo = 1;
	
	/**
	 * Kept by requestAddGroupCheck so that the later check reply, of which only member_flag is
	 * read, can be handled for the same pair.
	 */
	private String memberId;
	private String groupId;

	private void showEmpty() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected View createContentView() {
		setTitleText(R.string.assistant_sys);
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
		adapter = new SystemMessageAdapter(this);
		listView.setAdapter(adapter);

		emptyView = (LinearLayout) view.findViewById(R.id.ll_empty);
		return view;
	}

	@Override
	protected void handleEvent(EventType eventType, JSONObject jo) {
		// Here loading is hidden only for the two events this screen handles.
		if (eventType == EventType.EventCodeGetSysAssistantMsg) { // 其他消息
			hideLoading();
			try {
				JSONArray ja = jo.getJSONArray("data");
				Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				List<SysMsgBean> beans = gson.fromJson(ja.toString(), new TypeToken<List<SysMsgBean>>() {
				}.getType());

				// loadMore
				if (listView.isLoadingMore()) {
					listView.onLoadMoreComplete();
					// A page of fewer than 15 rows is the last one, so load-more is switched off.
					if (beans.size() < 15) {
						listView.setOnLoadMoreListener(null);
					}
					if (!beans.isEmpty()) {
						adapter.addData(beans);
					}
				} else {
					// A reply that is not for load-more is a first page, so it replaces the
					// existing rows.
					if (adapter.getCount() > 0)
						adapter.clearData();
					if (beans.isEmpty()) {
						showEmpty();
					} else {
						adapter.addData(beans);
					}
				}

				if (listView.isRefreshing()) { // refresh
					listView.onRefreshComplete();
					// After a refresh the load-more listener is put back whatever the page held;
					// if that first page was short, the next load-more reply switches it off
					// again.
					listView.setOnLoadMoreListener(this);
				}
			} catch (JSONException e) {
				Logger.e(e.toString());
				showToast(R.string.parse_data_info_error);
			}
		} else if(eventType == EventType.EventCheckIfAddGroup) {
			hideLoading();
			try {
				// The data field is read as a string and parsed a second time as an object before
				// member_flag is taken from it.
				JSONObject data = new JSONObject(jo.getString("data"));
				AppUtils.handleGroupMemberFlag(this, data.getInt("member_flag"), memberId, groupId);
			} catch (Exception e) {
				Logger.e(e.getMessage());
			}
		}
	}

	/**
	 * Must be called before the reply arrives, because handleEvent uses the ids stored here.
	 */
	public void requestAddGroupCheck(String memberId, String groupId) {
		this.memberId = memberId;
		this.groupId = groupId;
		showLoading();
		ApiClient.getInstance(this).checkIfAddGroup(this, memberId);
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
	}

	protected void requestMessages() {
		// Same 15-row page size as the group screen, with 1 as the second argument where that
		// screen passes 3.
		AssistantRequest.getInstance(this).getAssistantMessages(15, 1, pageNo, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoading();
		requestMessages();
	}

}
