/*
 * Shows a paged, pull-to-refresh list of channels fetched 15 at a time. onCreate shows the loading
 * indicator and requests page 1, onPull asks for the next page, and handleResponse either appends
 * (load-more) or replaces the list. A short page ends paging by removing the load-more listener,
 * and a refresh restores it only when at least 15 channels are showing. On a network failure
 * showNetworkError rolls back the page and swaps the adapter for a loading-hint header, which
 * stays until the next channel reply.
 */
package com.evtetec.better.activity.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.channel.ui.ChannelListAdapter;
import com.evtetec.better.channel.ChannelManager;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.Channel;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnPullListener;
import com.evtetec.better.widget.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListActivity extends BaseActivity2 implements OnPullListener {
	
	private PullToRefreshListView listView;
	private View headerView;	
	
	/**
	 * 1-based page for the next request; onPull raises it, and a failed load-more lowers it again.
	 */
	int page = 1;
	/**
	 * Replaced with a new instance whenever the error placeholder is removed.
	 */
	ChannelListAdapter channelAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showLoading();
		requestChannels();
	}
	
	final void requestChannels() {
		// The page size of 15 must stay in step with the checks in handleResponse.
		ChannelManager.getInstance(this).fetchChannels(15, page, this);
	}
	
	@Override
	protected View createContentView() {
		setTitleText(R.string.channel_list);
		View view = inflateView(R.layout.channel_list, null);
		listView = (PullToRefreshListView)view.findViewById(R.id.listview);
		listView.setOnItemClickListener(new ChannelItemClickListener(this));
		listView.setonRefreshListener(new ChannelListRefreshListener(this));
		listView.setOnLoadMoreListener(this);
		channelAdapter = new ChannelListAdapter(this);
		listView.setAdapter(channelAdapter);
		
		return view;
	}
	
	@Override
	protected void handleResponse(EventCode eventCode, JSONObject response) {
		// Loading is dismissed for every reply, before the event code is checked.
		dismissLoading();
		switch (eventCode) {
		case EventCodeGetChannels:
			// headerView is only ever the loading placeholder. showNetworkError set the adapter to
			// null, so a new adapter is attached here before results are added.
			if(headerView != null) {
				listView.removeHeaderView(headerView);
				headerView = null;
				channelAdapter = new ChannelListAdapter(this);
				listView.setAdapter(channelAdapter);
			}
			try {	
				TypeToken<?> type = new ChannelListType(this);
				Gson gson = new Gson();
				List<Channel> channels = gson.fromJson(response.getJSONArray("data").toString(), type.getType());
				// A page with fewer than 15 channels counts as the last one: 15 keeps load-more
				// active, while 9 removes it.
				if(channels.size() < 15) {
					listView.setOnLoadMoreListener(null);
				}
				if(listView.isLoadingMore()) {
					listView.onLoadMoreComplete();
					if(!channels.isEmpty()) {
						channelAdapter.addChannels(channels);
					}
				} else {
					// Replies that are not load-more replace the list.
					if(channelAdapter.getCount() > 0) {
						channelAdapter.clear();
					}					
					if(!channels.isEmpty()) {
						channelAdapter.addChannels(channels);
					}
				}
				
				if(listView.isRefreshing()) {
					listView.onRefreshComplete();
					// After a refresh, load-more comes back only if at least one full page is
					// showing, so a short first page does not turn it back on.
					if(channelAdapter.getCount() >= 15) {
						listView.setOnLoadMoreListener(this);
					}
				}
				
			} catch(JSONException e) {
				Logger.logError(e.toString());
				showToast(R.string.json_parse_failed);
			}
			break;
		}
	}	
	
	@Override
	public void onPull() {
		page++;
		requestChannels();
	}	
	
	@Override
	protected void showNetworkError() {		
		if(listView.isRefreshing()) {
			listView.onRefreshComplete();
		}		
		if(listView.isLoadingMore()) {
			listView.onLoadMoreComplete();
			// Rolls back onPull's increment, so the next pull retries the same page.
			page--;
		}
		// Only one placeholder is added, and none while the activity is finishing.
		if(headerView == null && !isFinishing()) {
			headerView = inflateView(R.layout.empty_view, null);
			ImageView emptyIcon = (ImageView)headerView.findViewById(R.id.empty_icon);
			emptyIcon.setImageResource(R.drawable.loading_tip_icon_top);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, (int)getResources().getDimension(R.dimen.pic_margin5), 0, 0);
			emptyIcon.setLayoutParams(params);
			TextView emptyTip = (TextView)headerView.findViewById(R.id.empty_tip);
			emptyTip.setText(R.string.loading_hint);
			
			listView.addHeaderView(headerView);
			listView.setAdapter(null);
		}
	}	
}
