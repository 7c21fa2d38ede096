/*
 * Gson TypeToken subclass that, like FriendListTypeToken, keeps List<Friend> as a runtime generic
 * type for deserialization.
 */
package com.evtetec.better.activity.user;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.Friend;

import java.util.List;

class FriendListTypeTokenCopy extends TypeToken<List<Friend>> {
    final MyFriendListActivity activity;

    FriendListTypeTokenCopy(MyFriendListActivity activity) {
        this.activity = activity;
    }
}
