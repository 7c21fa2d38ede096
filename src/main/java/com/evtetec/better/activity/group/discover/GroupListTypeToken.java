/*
 * Subclassing TypeToken keeps the List<GroupListDetil> element type, so Gson builds GroupListDetil
 * objects rather than maps.
 */
package com.evtetec.better.activity.group.discover;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.GroupListDetil;

import java.util.List;

class GroupListTypeToken extends TypeToken<List<GroupListDetil>> { 

	final GroupListFragment outer;

	GroupListTypeToken(GroupListFragment outer) { 

		this.outer = outer;

	}
}
