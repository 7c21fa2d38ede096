/*
 * Gson TypeToken subclass whose getType() yields List<MemberListDetil>, so Gson can build a typed
 * member list.
 */
package com.evtetec.better.activity.group;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.MemberListDetil;

import java.util.List;

class GroupMemberListTypeToken extends TypeToken<List<MemberListDetil>> {
	final GroupMemberListActivity activity;

	GroupMemberListTypeToken(GroupMemberListActivity activity) {
		this.activity = activity;
	}
}
