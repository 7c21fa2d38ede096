/*
 * Group header click handler for the group list. Returning true marks the click as handled, so
 * tapping a section header does not expand or collapse it.
 */
package com.evtetec.better.activity.group;

import android.view.View;
import android.widget.ExpandableListView;

class GroupListExpandListener implements ExpandableListView.OnGroupClickListener {

	final GroupListActivity activity;

	GroupListExpandListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
