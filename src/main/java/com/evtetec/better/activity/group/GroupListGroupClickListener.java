/*
 * Consumes header clicks in the group list by returning true, which stops ExpandableListView from
 * toggling the tapped section.
 */
package com.evtetec.better.activity.group;

import android.view.View;
import android.widget.ExpandableListView;

class GroupListGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final GroupListActivity activity;

	GroupListGroupClickListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
