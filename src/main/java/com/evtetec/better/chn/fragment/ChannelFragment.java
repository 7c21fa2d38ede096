/*
 * Shows the channel index as a sectioned list of channels grouped by name, with a toolbar action
 * that opens the full channel list. The first onResume fills the list from a per-user cache if one
 * exists, and every onResume then requests the index from the server. The response is flattened
 * into ChannelItems tagged with their group name. When the result differs from the current list by
 * toString, it overwrites the cache and the list. refreshAdapter creates the adapter, section
 * adapter and footer on the first non-empty data and afterwards only swaps in new items.
 */
package com.evtetec.better.chn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.http.EventCode;
import com.evtetec.better.base.fragment.BaseFragment;
import com.evtetec.better.chn.adapter.ChannelAdapter;
import com.evtetec.better.chn.activity.MoreChannelListActivity;
import com.evtetec.better.chn.api.ChannelApi;
import com.evtetec.better.chn.model.Channel;
import com.evtetec.better.chn.model.ChannelItem;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.lidroid.xutils.exception.HttpException;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import local.cache.store.ObjectStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFragment extends BaseFragment {

	/**
	 * A flat list in which each item carries its group as sectionName; responses replace it as a
	 * whole.
	 */
	private ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();

	private UltimateRecyclerView recyclerView;
	/**
	 * Null until the first non-empty data; onResume uses null to decide whether to read the cache.
	 */
	ChannelAdapter channelAdapter;

	private Toolbar toolbar;
	private ViewTip tipView;
	private ViewLoading loadingView;

	private View footerView;
	/**
	 * Keyed "index_chn_info_" plus the user id, and holds the raw "data" array JSON from the index
	 * response.
	 */
	private ObjectStore channelCache;
	private Gson gson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cache is needed before initViews, because onResume reads it after the views exist.
		channelCache = ObjectStore.getInstance(getActivity());
		rootView = inflate(R.layout.fragment_channel, null);
		initViews();
		setHasOptionsMenu(true);
		return rootView;
	}

	private void initViews() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		activity.setSupportActionBar(toolbar);
		toolbar.setTitle(R.string.title_channel);
		tipView = (ViewTip) rootView.findViewById(R.id.view_empty);
		loadingView = (ViewLoading) rootView.findViewById(R.id.view_loading);
		loadingView.show();
		recyclerView = (UltimateRecyclerView) rootView
				.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(layoutManager);
		// On first creation the adapter is still null here; refreshAdapter attaches the real one.
		recyclerView.setAdapter(channelAdapter);
		recyclerView.setItemAnimator(null);
		recyclerView.setRefreshing(true);
		recyclerView.setDefaultOnRefreshListener(new ChannelRefreshListener(
				this));
		recyclerView.setOnLoadMoreListener(new ChannelLoadMoreListener(this));

		requestChannels();
		// Uses snake_case field naming; both the cache parsing in onResume and the response
		// parsing rely on this instance.
		gson = new GsonBuilder().setFieldNamingPolicy(
				FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown, it hides the add and publish items and shows "more". If
		// "more" is absent, it inflates and prepares menu_main. It then registers this toolbar
		// with the activity again.
		if (toolbar != null && !hidden) {
			MenuItem addChannel = toolbar.getMenu().findItem(R.id.action_add);
			if (addChannel != null) {
				addChannel.setVisible(false);
			}
			MenuItem publish = toolbar.getMenu().findItem(R.id.action_publish);
			if (publish != null) {
				publish.setVisible(false);
			}
			MenuItem more = toolbar.getMenu().findItem(R.id.action_more);
			if (more != null) {
				more.setVisible(true);
			} else {
				onCreateOptionsMenu(toolbar.getMenu(),
						getActivity().getMenuInflater());
				onPrepareOptionsMenu(toolbar.getMenu());
			}
			AppCompatActivity activity = (AppCompatActivity) getActivity();
			if (activity != null) {
				activity.setSupportActionBar(toolbar);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem more = menu.findItem(R.id.action_more);
		// Assumes menu_main contains action_more; a menu without it would throw here.
		more.setIcon(R.drawable.ic_more);
		more.setTitle(R.string.more_channel);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_more:
			AppUtils.startActivity(getActivity(),
					MoreChannelListActivity.class);

			MobclickAgent.onEvent(getActivity(), "chn_more");
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache is read only while no adapter exists, so later resumes rely on the network
		// request alone.
		if (channelAdapter == null) {
			String key = String.format("index_chn_info_%s",
					account.getUserId());
			JSONArray arrays = channelCache.getJSONArray(key);
			if (arrays == null) {
				// The loading title appears only when the network is available, while the loading
				// view is shown either way.
				if (AppUtils.isNetworkAvailable(getActivity())) {
					this.toolbar.setTitle(R.string.data_loading);
				}
				loadingView.show();
			} else {
				for (int i = 0; i < arrays.length(); i++) {
					try {
						JSONObject object = arrays.getJSONObject(i);
						List<Channel> channels = gson.fromJson(object
								.getJSONArray("channels").toString(),
								new ChannelListType(this).getType());
						String groupName = object.getString("group_name");
						for (Channel channel : channels) {
							ChannelItem item = new ChannelItem(channel);
							item.sectionName = groupName;
							channelItems.add(item);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				refreshAdapter();
				loadingView.hide();
			}
		}
		// Runs on every resume, including after a cache hit, so cached data is replaced if the
		// server's differs.
		requestChannels();
	}

	public void requestChannels() {
		ChannelApi.getInstance(getActivity()).getIndexChannels(this);
	}

	@Override
	protected void onJsonResponse(EventCode eventCode, JSONObject jsonObj) {
		dismissLoading();
		if (eventCode == EventCode.EventCodeGetIndexChannels) {
			this.toolbar.setTitle(R.string.title_channel);
			try {
				JSONArray arrays = jsonObj.getJSONArray("data");
				ArrayList<ChannelItem> temp = new ArrayList<ChannelItem>();
				// An empty data array leaves the current list, adapter and cache untouched.
				if (arrays.length() > 0) {
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject object = arrays.getJSONObject(i);
						List<Channel> channels = gson.fromJson(object
								.getJSONArray("channels").toString(),
								new ChannelIndexType(this).getType());
						// Groups with no channels are dropped, so no empty section header is
						// added.
						if (channels.size() <= 0) {
							continue;
						}
						String groupName = object.getString("group_name");
						for (Channel channel : channels) {
							ChannelItem item = new ChannelItem(channel);
							item.sectionName = groupName;
							temp.add(item);
						}
					}
					if (channelItems == null) {
						String key = String.format(
								"index_chn_info_%s",
								account.getUserId());
						channelCache.put(key,
								jsonObj.getJSONArray("data").toString());
						channelItems = temp;
						refreshAdapter();
					} else {
						// Change detection relies on the lists' toString; an identical response
						// causes no cache write and no adapter update.
						if (!channelItems.toString().equals(temp.toString())) {
							channelCache.put(
									String.format(
											"index_chn_info_%s",
											account.getUserId()),
									jsonObj.getJSONArray("data").toString());
							channelItems = temp;
							refreshAdapter();
						}
					}
				}
				// Hidden even when the server returned no groups.
				loadingView.hide();
			} catch (Exception e) {
				e.printStackTrace();
				com.evtetec.better.common.utils.Logger.e(e
						.toString());
				// The toast is skipped when the fragment is detached or its activity is finishing.
				Activity activity = getActivity();
				if (activity != null && !activity.isFinishing()) {
					showToast(R.string.request_data_fail);
				}
			}
		}
	}

	private void refreshAdapter() {
		// With no items, only the spinner is hidden and no adapter is created.
		if (channelItems == null || channelItems.isEmpty()) {
			loadingView.hide();
		} else {
			// The first call wraps the adapter in a section adapter and adds a clickable footer
			// once; later calls only pass the new items to the existing adapter.
			if (channelAdapter == null) {
				channelAdapter = new ChannelAdapter(getActivity(), channelItems);
				recyclerView.setAdapter(channelAdapter);
				com.marshalchen.ultimaterecyclerview.a.c_2 sectionAdapter = new com.marshalchen.ultimaterecyclerview.a.c_2(
						channelAdapter);
				recyclerView.a(sectionAdapter);
				if (footerView == null) {
					footerView = inflate(R.layout.footer_channel_list, null);
					recyclerView.d();
					channelAdapter.setLoadMoreView(footerView);
					footerView.setOnClickListener(new FooterClickListener(this));
				}
				channelAdapter.setOnItemClickListener(new ChannelItemClickListener(this));
			} else {
				channelAdapter.setItems(channelItems);
			}
		}
	}

	@Override
	public void onFailure(EventCode eventCode, HttpException e, String s) {
		super.onFailure(eventCode, e, s);
		if (eventCode == EventCode.EventCodeGetIndexChannels) {
			// Puts back the channel title that onResume may have replaced with the loading text.
			this.toolbar.setTitle(R.string.title_channel);
		}
	}

	@Override
	protected void showNetworkError() {
		super.showNetworkError();
		// Replaces the spinner with the tip so a failed load does not stay on the loading screen.
		loadingView.hide();
		tipView.show();
	}
}
