package com.evtetec.better.activity.user;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.GroupListDetil;

import java.util.List;

/**
 * The subclass keeps List<GroupListDetil> at runtime for Gson list parsing.
 */
class OtherCenterGroupTypeToken extends TypeToken<List<GroupListDetil>> {
    final OtherCenterActivity activity;

    OtherCenterGroupTypeToken(OtherCenterActivity activity) {
        this.activity = activity;
    }
}
