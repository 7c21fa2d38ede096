/*
 * Lists all channels in a pull-to-refresh list, 15 per page, and opens a channel's detail or info
 * screen when a row is tapped. onCreate requests the current page, refresh resets to page 1 and
 * runs onCreate again, and loadMore asks for the next page. handleEvent appends or replaces rows
 * from each reply. When there is no network, showNoNetwork puts a placeholder header in place of
 * the adapter, and the next successful reply removes that header and installs a new adapter.
 */
package com.evtetec.better.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.Constant;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.ChannelListAdapter;
import com.evtetec.better.api.ChannelRequest;
import com.evtetec.better.api.EventType;
import com.evtetec.better.model.ChannelBean;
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
 * 频道大全
 */
public class ChannelListActivity extends BaseActivity2 implements OnLoadMoreListener2 {
	
	private PullToRefreshListView listView;
	int pageNo = 1;
	
	ChannelListAdapter adapter;

	/**
	 * Non-null only while the placeholder header is attached, which tells handleEvent to remove it
	 * and rebuild the adapter.
	 */
	private View noNetworkView;
	
	final void requestChannels() {
		ChannelRequest.getInstance(this).getChannels(15, pageNo, this);
	}
	
	@Override
	protected View createContentView() {
		setTitleText(R.string.more_channel);
		View view = inflate(R.layout.activity_more_channel, null);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.lv);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Header views take the first list positions, so their count is subtracted; a tap
				// on a header gives a negative index and is ignored. For example, with one header,
				// tapping position 3 opens adapter item 2.
				position = position - listView.getHeaderViewsCount();
				if(position >= 0) {
					ChannelBean channel = (ChannelBean) adapter.getItem(position);
					// A flag of 1 opens the detail screen with the full channel data; any other
					// value opens the info screen with only the id and name.
					if (channel.subscribe_flag == 1) //no subscription
				    {
				        Bundle extras = new Bundle();
				        extras.putString(Constant.INTENT_KEY_CHANNEL_NAME, channel.channel_name);
				        extras.putInt(Constant.INTENT_KEY_CHANNEL_ID, channel.channel_id);
				        extras.putString(Constant.INTENT_KEY_CHANNEL_DES, channel.channel_brief);
				        extras.putString(Constant.INTENT_KEY_CHANNEL_IMG, channel.thumb_url);
				        // Tells the detail screen that it was not opened from a push.
				        extras.putBoolean(Constant.INTENT_KEY_FROM_PUSH, false);
				        AppUtils.startActivity(ChannelListActivity.this, ChannelDetailActivity.class, extras);
				    }
				    else //subscription, go to channel info
				    {
				    	Bundle b = new Bundle();
				    	b.putInt(Constant.INTENT_KEY_CHANNEL_ID, channel.channel_id);
				    	b.putString(Constant.INTENT_KEY_CHANNEL_NAME, channel.channel_name);
				        AppUtils.startActivity(ChannelListActivity.this, com.evtetec.better.activity.ChannelInfoActivity.class, b);
				    }
				}
			}
		});
		listView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 is set first, so the request made by onCreate fetches the first page.
				pageNo = 1;
				onCreate(new Bundle());
			}
		});
		listView.setOnLoadMoreListener(this);
		
		adapter = new ChannelListAdapter(this);
		listView.setAdapter(adapter);

		return view;
	}
	
	@Override
	protected void handleEvent(EventType eventType, JSONObject jo) {
		hideLoading();
		if (eventType == EventType.EventCodeGetChannels) { // 推荐频道
			// showNoNetwork left the list with a null adapter, so a fresh adapter is attached here
			// before the rows are filled.
			if (null != noNetworkView) {
				listView.removeHeaderView(noNetworkView);
				noNetworkView = null;
				adapter = new ChannelListAdapter(this);
				listView.setAdapter(adapter);
			}
			try {
				JSONArray ja = jo.getJSONArray("data");
				// Plain Gson maps JSON keys to fields of the same name, for example channel_name.
				Gson gson = new Gson();
				List<ChannelBean> beans = gson.fromJson(ja.toString(), new TypeToken<List<ChannelBean>>() {
				}.getType());
				
				// Checked before the branch, so a short page turns off load-more both for first
				// pages and for later pages; for example, replies of 15 and then 9 items stop
				// paging after page 2.
				if (beans.size() < 15) {
					listView.setOnLoadMoreListener(null);
				}

				// loadMore
				if (listView.isLoadingMore()) {
					listView.onLoadMoreComplete();
					if (!beans.isEmpty()) {
						adapter.addData(beans);
					}
				} else {
					// A reply that is not for load-more replaces the current rows.
					if (adapter.getCount() > 0)
						adapter.clearData();
					if (!beans.isEmpty()) {
						adapter.addData(beans);
					}
				}

				if (listView.isRefreshing()) { // refresh
					listView.onRefreshComplete();
					// Paging resumes after a refresh only when the reloaded list holds at least 15
					// channels.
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

	@Override
	public void loadMore() {
		++pageNo;
		requestChannels();
	}
	
	@Override
	protected void showNoNetwork() {
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}

		// add no network view
		if (null == noNetworkView && !isFinishing()) {
			noNetworkView = inflate(R.layout.include_no_data, null);
			ImageView imageView = (ImageView) noNetworkView.findViewById(R.id.iv_tip_img);
			imageView.setImageResource(R.drawable.img_no_network);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.padding_largest), 0, 0);
			imageView.setLayoutParams(layoutParams);
			((TextView) noNetworkView.findViewById(R.id.tv_tip_text)).setText(R.string.tip_no_network);
			listView.addHeaderView(noNetworkView);
			// With the adapter cleared, only the placeholder header is shown until handleEvent
			// installs a new adapter.
			listView.setAdapter(null);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each call shows loading and requests the page held in pageNo, so the refresh path
		// depends on pageNo having been reset first.
		super.onCreate(savedInstanceState);
		showLoading();
		requestChannels();
	}
	
}
