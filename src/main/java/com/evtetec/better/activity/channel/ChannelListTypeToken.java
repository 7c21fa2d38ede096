/*
 * Gson type token holding the generic type List<Channel>, which erasure would otherwise drop when
 * a JSON array is parsed.
 */
package com.evtetec.better.activity.channel;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Channel;

import java.util.List;

class ChannelListTypeToken extends TypeToken<List<Channel>> {
	final SelectChannelActivity activity;
	
	ChannelListTypeToken(SelectChannelActivity activity) {
		this.activity = activity;
	}
}
