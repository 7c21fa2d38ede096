/*
 * Handles a load-more signal on the channel list by setting its page back to 1 and requesting
 * channels again.
 */
package com.evtetec.better.activity.channel;

import com.evtetec.better.widget.OnLoadMoreListener;

class ChannelListRefreshListener implements OnLoadMoreListener {
	final ChannelListActivity activity;
	
	ChannelListRefreshListener(ChannelListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.page = 1;
		activity.requestChannels();
	}
}
