/*
 * Gson TypeToken subclass that captures List<Channel>, so the generic element type survives
 * erasure when channels are deserialized.
 */
package com.evtetec.better.activity.channel;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Channel;

import java.util.List;

class ChannelListType extends TypeToken<List<Channel>> {
	final ChannelListActivity activity;
	
	ChannelListType(ChannelListActivity activity) {
		this.activity = activity;
	}
}
