/*
 * Gson TypeToken subclass whose getType() yields List<GroupList>, the form Gson needs to
 * deserialize a generic list.
 */
package com.evtetec.better.activity.group;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.GroupList;

import java.util.List;

class GroupListTypeToken extends TypeToken<List<GroupList>> {
	final GroupListActivity activity;

	GroupListTypeToken(GroupListActivity activity) {
		this.activity = activity;
	}
}
