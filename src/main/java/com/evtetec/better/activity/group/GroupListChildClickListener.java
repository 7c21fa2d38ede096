/*
 * Routes a tap on a group in the expandable list to the invite screen, a join request, the group
 * chat or the group detail screen. It first copies the tapped group's school id, id and name into
 * the list screen's fields, which requestJoinGroup and the launched screens then use. Group status
 * is checked first, then type and m_status choose the action.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gotye.api.GotyeGroup;
import com.evtetec.better.model.GroupListDetil;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

class GroupListChildClickListener implements ExpandableListView.OnChildClickListener {

	final GroupListActivity activity;

	GroupListChildClickListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Only sections 0 and 1 are logged; taps in later sections still go through the routing
		// below.
		if (groupPosition == 0) {
			MobclickAgent.onEvent(activity, "grp_recom_list_click_item");
		} else if (groupPosition == 1) {
			MobclickAgent.onEvent(activity, "grp_recom_list_todo_click_item");
		}
		GroupListDetil detil = activity.groupAdapter.getChildItem(groupPosition, childPosition);
		activity.schoolId = String.valueOf(detil.getSchool_id());
		activity.groupId = String.valueOf(detil.getId());
		activity.groupName = detil.getName();

		// Status 1 takes precedence and opens the invite screen without looking at type or
		// m_status.
		if (String.valueOf(detil.getStatus()).equals("1")) {
			Bundle bundle = new Bundle();
			bundle.putString("name", activity.groupName);
			bundle.putString("des", detil.getGdesc());
			bundle.putString("group_id", activity.groupId);
			bundle.putString("pic", detil.getPic());
			AppUtils.startActivityWithBundle(activity, InviteJoinGroupActivity.class,
					bundle);
		} else {
			// For type 1: m_status 0 or 3 requests to join, 2 opens chat, 1 opens details, and any
			// other value does nothing.
			if (detil.getType() == 1) {
				if (detil.getM_status() == 0
						|| detil.getM_status() == 3) {
					activity.requestJoinGroup(String.valueOf(detil.getId()));
				} else if (detil.getM_status() == 2) {
					// Before chat opens, Gotye marks the group's messages as read. Request code 14
					// lets the list screen recognise this chat's result.
					Long id1 = Long.parseLong(activity.groupId);
					GotyeGroup group1;
					group1 = activity.gotyeApi.getGroupDetail(new GotyeGroup(id1), true);
					activity.gotyeApi.markMessagesAsRead(group1, true);
					Bundle bundle = new Bundle();

					bundle.putString("group_id", activity.groupId);
					bundle.putString("name", activity.groupName);
					bundle.putString("role",
							String.valueOf(detil.getRole()));
					AppUtils.startActivityForResultWithBundle(activity,
							ChatGroupActivity.class, bundle, 14);
				} else if (detil.getM_status() == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("name", activity.groupName);
					bundle.putString("group_id", activity.groupId);
					AppUtils.startActivityWithBundle(activity, GroupDetailActivity.class,
							bundle);
				}
			} else if (detil.getType() == 2
					|| detil.getType() == 3) {
				// Types 2 and 3 open chat only for m_status 2 and the detail screen otherwise; any
				// other type does nothing.
				if (detil.getM_status() == 2) {
					Long id2 = Long.parseLong(activity.groupId);
					GotyeGroup group2;
					group2 = activity.gotyeApi.getGroupDetail(new GotyeGroup(id2), true);
					activity.gotyeApi.markMessagesAsRead(group2, true);
					Bundle bundle = new Bundle();
					bundle.putString("group_id", activity.groupId);
					bundle.putString("name", activity.groupName);
					bundle.putString("role",
							String.valueOf(detil.getRole()));
					AppUtils.startActivityForResultWithBundle(activity,
							ChatGroupActivity.class, bundle, 14);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("name", activity.groupName);
					bundle.putString("group_id", activity.groupId);
					AppUtils.startActivityWithBundle(activity, GroupDetailActivity.class,
							bundle);
				}
			}
		}

		// Returning false reports the click as unhandled to ExpandableListView.
		return false;
	}

}
