/*
 * Shows channel groups in an always-expanded, pull-to-refresh list, filled first from a per-member
 * cache and then from the server. On its first resume, onResume paints any cached groups and then
 * fetches. Once an adapter exists, onResume calls onRetry, which marks a pending refresh and
 * fetches again. ChannelManager replies come back through handleResponse, onFailure or
 * showNetworkError. handleResponse compares the reply with the groups field to tell a first load,
 * changed data and unchanged data apart, and rewrites the cache only for the first two. The
 * pendingRefresh flag links a fetch started by onRetry to the later call that stops the refresh
 * indicator.
 */
package com.evtetec.better.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.channel.ui.ChannelGroupAdapter;
import com.evtetec.better.channel.ChannelManager;
import com.evtetec.better.model.ChannelGroup;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.OnRetryListener;
import com.evtetec.better.widget.PullToRefreshExpandListView;
import com.evtetec.better.channel.EventCode;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import data.cache.store.CacheManager;

public class ChannelFragment extends BaseFragment implements OnRetryListener {

	private TextView titleText;
	private LinearLayout loadingLayout;
	private ImageView loadingIcon;

	/**
	 * headerView is the network-error row added by showNetworkError, or null while it is not
	 * shown; footerView is the "more" row, added to the list at most once.
	 */
	private View headerView, footerView;

	/**
	 * Set by onRetry; handleResponse and showNetworkError clear it when they call
	 * onRefreshComplete to stop the pull indicator.
	 */
	private boolean pendingRefresh = false;
	private CacheManager cacheManager;

	private PullToRefreshExpandListView channelList;
	/**
	 * Package-visible so ChannelChildClickListener can look up the tapped channel. It stays null
	 * until refreshGroups first builds it, and onResume uses that to tell a first visit from a
	 * return.
	 */
	ChannelGroupAdapter channelAdapter;
	/**
	 * Groups currently shown, or null before any cached or server data arrives; handleResponse
	 * compares each reply against it.
	 */
	private ArrayList<ChannelGroup> groups;

	private void initViews() {
		titleText = (TextView) rootView.findViewById(R.id.txt_title);
		titleText.setText(R.string.channel);

		TextView addBtn = (TextView) rootView.findViewById(R.id.btn_rightText);
		addBtn.setText(R.string.more);
		int titleColor = getResources().getColor(R.color.title_bar_text);
		addBtn.setTextColor(titleColor);
		// The title button and the list footer both open ChannelListActivity, but each logs its
		// own analytics event.
		addBtn.setOnClickListener(new ChannelMoreClickListener(this));

		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_loading_msg);
		loadingIcon = (ImageView) rootView.findViewById(R.id.iv_loading_image);
		loadingLayout.setVisibility(View.GONE);
		channelList = (PullToRefreshExpandListView) rootView
				.findViewById(R.id.listview);
		channelList.setOnGroupClickListener(new ChannelGroupClickListener(
				this));
		channelList.setOnChildClickListener(new ChannelChildClickListener(
				this));
		// The fragment itself is the refresh listener, so a pull on the list runs onRetry.
		channelList.setonRefreshListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// cacheManager must exist before onResume reads the cached groups.
		cacheManager = CacheManager.getInstance(getActivity());
		rootView = inflate(R.layout.fragment_channels, null);
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (channelAdapter == null) {
			// The key carries the member id, so each member reads only their own cache; for
			// example, member 42 reads index_chn_info_42.
			String key = String.format("index_chn_info_%s", prefs.getMemberId());
			JSONArray arr = cacheManager.getJsonArray(key);
			if (arr != null) {
				Gson gson = new GsonBuilder().create();
				groups = gson.fromJson(arr.toString(),
						new CachedChannelGroupListType(this).getType());
				refreshGroups();

				// With cached data on screen, the title changes to an updating notice while the
				// fetch runs; handleResponse and onFailure restore it.
				if (AppUtils.isNetworkConnected(getActivity())) 
                    titleText.setText(R.string.updating_notice);
			} else {
				// No cache: the loading animation runs until a response or a network error hides
				// it.
				loadingLayout.setVisibility(View.VISIBLE);
				((AnimationDrawable) loadingIcon.getDrawable()).start();
			}
			// The fetch runs in both branches, so cached groups are always followed by a server
			// check.
			loadChannels();
		} else {
			// Adapter already built: coming back to the fragment acts like a pull refresh.
			onRetry();
		}
	}

	private void refreshGroups() {
		// A null or empty list only stops the loading animation and leaves the current list as it
		// is.
		if (groups != null && !groups.isEmpty()) {
			// The footer is added on the first non-empty load only, so later refreshes don't stack
			// footers.
			if (footerView == null) {
				footerView = inflate(R.layout.view_channel_list_footer, null);
				footerView.setOnClickListener(new ChannelBottomMoreClickListener(this));
				channelList.addFooterView(footerView);
			}
			filterEmptyGroups(groups);
			channelAdapter = new ChannelGroupAdapter(getActivity(), groups);
			channelList.setAdapter(channelAdapter);
			// A null indicator removes the default expand arrow; since ChannelGroupClickListener
			// consumes group clicks, the groups stay open.
			channelList.setGroupIndicator(null);
			loadingLayout.setVisibility(View.GONE);
			((AnimationDrawable) loadingIcon.getDrawable()).stop();//停止动画  
			channelList.setVisibility(View.VISIBLE);
			int count = channelAdapter.getGroupCount();
			// Expands every group after each rebuild.
			for (int i = 0; i < count; i++) {
				channelList.expandGroup(i);
			}
		} else 
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
                ((AnimationDrawable) loadingIcon.getDrawable()).stop();
		}
	}

	@Override
	public void onRetry() {
		// Marks this fetch so that its response, or a network error, ends the refresh indicator.
		this.pendingRefresh = true;
		loadChannels();
	}

	/**
	 * Removes through the iterator, so deleting during the walk does not throw
	 * ConcurrentModificationException; a null list is ignored. Example: [A with 3 channels, B with
	 * null channels, C with none] becomes [A].
	 */
	private void filterEmptyGroups(List<ChannelGroup> groups) {
		if (groups != null) {
			Iterator<ChannelGroup> it = groups.iterator();
			while (it.hasNext()) {
				ChannelGroup item = it.next();
				if (item.getChannels() == null || item.getChannels().isEmpty()) {
					it.remove();
				}
			}
		}
	}

	@Override
	public void onFailure(EventCode action, HttpException exception,
			String errormsg) {
		super.onFailure(action, exception, errormsg);
		// Only the channel fetch restores the title, undoing the updating notice set in onResume.
		if (action == EventCode.EventCodeGetIndexChannels) {
			titleText.setText(R.string.channel);
		}
	}

	@Override
	protected void handleResponse(EventCode eventCode, JSONObject json) {
		this.dismissLoading();
		if (eventCode == EventCode.EventCodeGetIndexChannels) {
			this.titleText.setText(R.string.channel);
			try {
				Gson gson = new GsonBuilder().create();
				// This local list shadows the field, so this.groups still holds what is on screen
				// during the comparisons below.
				ArrayList<ChannelGroup> groups = gson.fromJson(json
						.getJSONArray("data").toString(),
						new RemoteChannelGroupListType(this).getType());
				filterEmptyGroups(groups);
				// First load: no groups were cached or shown yet.
				if (this.groups == null) {
					// Real data has arrived, so the network-error header from showNetworkError is
					// removed.
					if (headerView != null) {
						channelList.removeHeaderView(headerView);
						headerView = null;
					}
					String key = String.format("index_chn_info_%s",
							prefs.getMemberId());
					cacheManager.put(key,
							json.getJSONArray("data").toString());
					this.groups = groups;
					if (this.pendingRefresh) {
						this.pendingRefresh = false;
						this.channelList.onRefreshComplete();
					}
					refreshGroups();
				} else if (!this.groups.toString().equals(groups.toString())) {
					cacheManager.put(String.format("index_chn_info_%s",
							prefs.getMemberId()),
							json.getJSONArray("data").toString());
					this.groups = groups;
					// During a pull, the existing adapter gets the new list and every group is
					// expanded again, instead of a rebuild through refreshGroups.
					if (this.pendingRefresh) {
						channelAdapter.setGroups(this.groups);
						this.pendingRefresh = false;
						this.channelList.onRefreshComplete();
						int count = channelAdapter.getGroupCount();
						for (int i = 0; i < count; i++) {
							channelList.expandGroup(i);
						}
					} else {
						refreshGroups();
					}
				} else {
					// Same data: the cache is left as it is and only the pull indicator is closed.
					if (this.pendingRefresh) {
						this.pendingRefresh = false;
						this.channelList.onRefreshComplete();
					}
				}
			} catch (Exception e) {
				// JSON, parse and cache errors all end here: the error is logged, any pending pull
				// is ended, and a toast shows only while the host activity exists and is not
				// finishing.
				Logger.logError(e.toString());
				if (this.pendingRefresh && this.channelList != null) {
					this.channelList.onRefreshComplete();
					this.pendingRefresh = false;
				}
				Activity activity = getActivity();
				if (activity != null && !activity.isFinishing()) 
					showToast(R.string.error_move_datafailed);
			}
		}
	}

	public void loadChannels() {
		ChannelManager mngr = ChannelManager.getInstance(getActivity());
		// Passes this fragment as the callback target of the fetch.
		mngr.fetchIndexChannels(this);
	}

	@Override
	protected void showNetworkError() {
		super.showNetworkError();

		// A network error during a pull still ends the refresh indicator.
		if (pendingRefresh) {
			channelList.onRefreshComplete();
			pendingRefresh = false;
		}

		// A visible loading layout means no groups came from the cache, so an error page is shown
		// in their place.
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
			((AnimationDrawable) loadingIcon.getDrawable()).stop();

			// The header is added only once, and only while the fragment is attached, so that
			// inflate and getResources work.
			if (headerView == null && isAdded()) {
				headerView = inflate(R.layout.view_network_error, null);
				ImageView imgview = (ImageView) headerView
						.findViewById(R.id.iv_error);
				imgview.setImageResource(R.drawable.icon_bg_network_error);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// getDimension returns pixels as a float; the value is truncated to int and set as
				// the icon's top margin.
				float bottomMargin = getResources().getDimension(
						R.dimen.error_icon_bottom_margin);
				params.setMargins(0, (int) bottomMargin, 0, 0);
				imgview.setLayoutParams(params);
				TextView errorText = (TextView) headerView.findViewById(R.id.txt_error_text);
				errorText.setText(R.string.error_network_disconnt);
				channelList.addHeaderView(headerView);
				channelList.setVisibility(View.VISIBLE);
				// An empty adapter makes the list show only the error header.
				channelList.setAdapter(new ChannelGroupAdapter(getActivity(),
						new ArrayList<ChannelGroup>()));
			}
		}
	}
}
