/*
 * Gotye delegate bound to the group list screen; it adds no callback overrides to the base class.
 */
package com.evtetec.better.activity.group;

import com.gotye.api.GotyeDelegate;

class GroupListGotyeDelegate extends GotyeDelegate {
	final GroupListActivity activity;

	GroupListGotyeDelegate(GroupListActivity activity) {
		this.activity = activity;
	}

}
