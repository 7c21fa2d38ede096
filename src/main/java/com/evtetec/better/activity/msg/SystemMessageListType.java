/*
 * Gson TypeToken subclass that captures List<AssistantSystemMessage> for AssistantSystemActivity's
 * fromJson call. The stored activity is otherwise unused.
 */
package com.evtetec.better.activity.msg;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.AssistantSystemMessage;

import java.util.List;

class SystemMessageListType extends
        TypeToken<List<AssistantSystemMessage>> {

    final AssistantSystemActivity activity;

    SystemMessageListType(final AssistantSystemActivity activity) {
        super();
        this.activity = activity;
    }
}
