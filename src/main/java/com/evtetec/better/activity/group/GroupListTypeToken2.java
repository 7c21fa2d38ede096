package com.evtetec.better.activity.group;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.GroupListDetil;

import java.util.List;

/**
 * A subclass, so Gson can read the generic type List<GroupListDetil>.
 */
class GroupListTypeToken2 extends TypeToken<List<GroupListDetil>> {

  final MyGroupActivity activity;

  GroupListTypeToken2(MyGroupActivity activity) {
    this.activity = activity;
  }
}
