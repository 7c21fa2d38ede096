/*
 * Lets the user pick a channel from a grouped, pinned-section list and returns it to the caller.
 * View setup starts a loading animation and the first fetch, and every pull-to-refresh fetches the
 * whole list again. handleResponse flattens the grouped reply into the items list the adapter
 * shares, then notifies the adapter. A tap maps the list position to an item, logs an analytics
 * event and finishes with RESULT_OK, putting the channel's name and id in the result intent.
 */
package com.evtetec.better.activity.channel;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.activity.channel.ui.ChannelMixedAdapter;
import com.evtetec.better.channel.ChannelManager;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.model.Channel;
import com.evtetec.better.model.ChannelItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择话题
 */
public class SelectChannelActivity extends BaseActivity2 implements AdapterView.OnItemClickListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
	
	private LinearLayout loadingLayout;
	private ImageView loadingIcon;
	private PullToRefreshPinnedSectionListView listView;
	/**
	 * Shared with channelAdapter, which is built on this same list; handleResponse clears and
	 * refills it in place.
	 */
	private List<ChannelItem> items = new ArrayList<ChannelItem>();
	private ChannelMixedAdapter channelAdapter;	

	private void initViews(View view) {
		loadingLayout = (LinearLayout)view.findViewById(R.id.loading_layout);
		loadingIcon = (ImageView)view.findViewById(R.id.loading_icon);
		AnimationDrawable draw = (AnimationDrawable)loadingIcon.getDrawable();
		draw.start();
		
		listView = (PullToRefreshPinnedSectionListView)view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		listView.setOnRefreshListener(this);
		
		channelAdapter = new ChannelMixedAdapter(this, items);
		listView.setAdapter(channelAdapter);
		loadChannels();
	}
	
	@Override
	protected View createContentView() {
		setTitleText(R.string.select_channel);
		View view = inflateView(R.layout.select_channel, null);
		initViews(view);
		return view;
	}	

	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
		loadChannels();
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject response) {
		switch (eventCode) {
		case EventCodeSelectChannels:
			try {
				// Each group with channels adds one header item (type 1) and then one item (type
				// 0) per channel. A group with no channels adds nothing and takes no section
				// number.
				items.clear();
				Gson gson = new GsonBuilder()
						.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create();
				JSONArray jsonArray = response.getJSONArray("data"); 
				if(jsonArray.length() > 0) {
					// listPosition counts channel rows across all groups, while sectionPosition
					// counts only non-empty groups. Groups of 2, 0 and 1 channels give: header s0,
					// rows s0/l0 and s0/l1 (last), header s1, row s1/l2 (last).
					int sectionPosition = 0, listPosition = 0, size;
					ChannelItem item;
					JSONObject obj;
					List<Channel> channels;					
					for(int i = 0; i < jsonArray.length(); i++) {
						obj = jsonArray.getJSONObject(i);
						channels = gson.fromJson(obj.getJSONArray("channels").toString(), 
								new ChannelListTypeToken(this).getType());
						size = channels.size();
						if(size > 0) {
							item = new ChannelItem(1);
							item.sectionPosition = sectionPosition;
							item.sectionName = obj.getString("group_name");								
							items.add(item);
							
							Channel channel;
							for(int j = 0; j < size; j++) {
								channel = channels.get(j);
								item = new ChannelItem(0, channel);
								item.sectionPosition = sectionPosition;
								item.listPosition = listPosition++;
								// Each row copies the group name from the header added just before
								// it.
								item.sectionName = items.get(items.size() - 1).sectionName;
								if(j == size - 1) {
									item.isLast = true;
								}
								items.add(item);
							}
							
							sectionPosition++;
						}							
					}
				}
				// The loading animation is stopped and hidden on the first reply only.
				if(loadingLayout.getVisibility() == View.VISIBLE) {
					loadingLayout.setVisibility(View.GONE);
					AnimationDrawable draw = (AnimationDrawable)loadingIcon.getDrawable();
					draw.stop();
				}
				channelAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	public void loadChannels() {
		ChannelManager.getInstance(this).fetchSelectedChannels(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
		// The click position is shifted down by one before lookup, so list position 1 gives the
		// first item.
		ChannelItem item = channelAdapter.getItemAt(positon - 1);
		// Picks from the first section log a different event from picks in later sections.
		if(item.sectionPosition == 0) {
			MobclickAgent.onEvent(this, "tab_better_publish");
		} else {
			MobclickAgent.onEvent(this, "article_post_choose_chn_unfocus");
		}
		Channel channel = item.getChannel();
		Intent intent = new Intent();
		// PostArticleActivity reads these same keys, "channeName" and "channelId", for request
		// code 271.
		intent.putExtra("channeName", channel.getName());
		intent.putExtra("channelId", channel.getId());
		setResult(RESULT_OK, intent);
		finish();
	}
}
