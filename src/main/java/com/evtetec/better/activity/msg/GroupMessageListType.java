/*
 * Gson TypeToken subclass that captures List<AssistantGroupMessage> for AssistantGroupActivity's
 * fromJson call. The stored activity is otherwise unused.
 */
package com.evtetec.better.activity.msg;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.AssistantGroupMessage;

import java.util.List;

class GroupMessageListType extends
        TypeToken<List<AssistantGroupMessage>> {

    final AssistantGroupActivity activity;

    GroupMessageListType(final AssistantGroupActivity activity) {
        super();
        this.activity = activity;
    }
}
