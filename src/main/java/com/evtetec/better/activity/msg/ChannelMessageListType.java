/*
 * Gson TypeToken subclass that captures List<AssistantChannelMessage> for
 * AssistantChannelActivity's fromJson call. The stored activity is otherwise unused.
 */
package com.evtetec.better.activity.msg;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.AssistantChannelMessage;

import java.util.List;

class ChannelMessageListType extends
        TypeToken<List<AssistantChannelMessage>> {

    final AssistantChannelActivity activity;

    ChannelMessageListType(final AssistantChannelActivity activity) {
        super();
        this.activity = activity;
    }
}
