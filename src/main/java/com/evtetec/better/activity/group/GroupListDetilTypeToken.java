/*
 * Its getType() result is what Gson needs to turn a JSON array into a List of GroupListDetil; the
 * held activity plays no part.
 */
package com.evtetec.better.activity.group;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.GroupListDetil;

import java.util.List;

/**
 * A subclass, so Gson can read the generic type List<GroupListDetil>.
 */
class GroupListDetilTypeToken extends TypeToken<List<GroupListDetil>> {

  final MyGroupActivity activity;

  GroupListDetilTypeToken(MyGroupActivity activity) {
    this.activity = activity;
  }
}
