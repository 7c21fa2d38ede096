/*
 * Gson type token that keeps the List<ChannelGroup> element type at runtime for parsing.
 */
package com.evtetec.better.channel;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.ChannelGroup;

import java.util.List;

final class ChannelGroupListToken extends TypeToken<List<ChannelGroup>> {
}
