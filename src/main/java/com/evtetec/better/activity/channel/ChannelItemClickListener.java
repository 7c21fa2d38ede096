/*
 * Opens the article list for a tapped channel, passing that channel as a parcelable under the key
 * "channel".
 */
package com.evtetec.better.activity.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.utils.AppUtils;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final ChannelListActivity activity;
	
	ChannelItemClickListener(ChannelListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The channel is looked up by the row id narrowed to int, not by the position argument.
		bundle.putParcelable("channel", activity.channelAdapter.getChannel((int) id));
		AppUtils.startActivityWithBundle(activity, ArticleListActivity.class, bundle);
	}
}
