/*
 * Gson TypeToken subclass that keeps List<GroupListDetil> as a runtime generic type for
 * deserializing group lists.
 */
package com.evtetec.better.activity.user;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.GroupListDetil;

import java.util.List;

class GroupListTypeToken extends TypeToken<List<GroupListDetil>> {
    final MyGroupListActivity activity;

    GroupListTypeToken(MyGroupListActivity activity) {
        this.activity = activity;
    }
}
