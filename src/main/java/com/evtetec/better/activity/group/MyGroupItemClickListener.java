/*
 * Routes a tap on a row of the user's group list to the next screen, chosen by the group's status,
 * then its type, then its m_status. Before routing, it stores the row's school id, group id and
 * name on MyGroupActivity so later calls there can use them.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.model.GroupListDetil;
import com.evtetec.better.utils.AppUtils;

class MyGroupItemClickListener implements AdapterView.OnItemClickListener {

  final MyGroupActivity activity;

  MyGroupItemClickListener(MyGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    GroupListDetil item = (GroupListDetil) parent.getAdapter().getItem(position);
    // Numeric ids are stored as text through String.valueOf; for example, id 42 becomes "42".
    activity.schoolId = String.valueOf(item.getSchool_id());
    activity.groupId = String.valueOf(item.getId());
    activity.groupName = item.getName();

    // Status 1 opens the invite screen with the name, description, id and picture; every other
    // status is routed by type.
    if (item.getStatus() == 1) {
      // 待邀请
      Bundle bundle = new Bundle();
      bundle.putString("name", item.getName());
      bundle.putString("des", item.getGdesc());
      bundle.putString("group_id", String.valueOf(item.getId()));
      bundle.putString("pic", item.getPic());
      AppUtils.startActivityWithBundle(activity, InviteJoinGroupActivity.class, bundle);
    } else {
      if (item.getType() == 1) {
        // For type 1, m_status 1 or 3 hands the id to MyGroupActivity.checkAddGroup; an m_status
        // outside 1 to 3 opens nothing.
        if (item.getM_status() == 1 || item.getM_status() == 3) {
          activity.checkAddGroup(String.valueOf(item.getId()));
        } else if (item.getM_status() == 1) {
          Bundle bundle = new Bundle();
          bundle.putString("m_status", String.valueOf(item.getM_status()));
          bundle.putString("name", item.getName());
          bundle.putString("group_id", String.valueOf(item.getId()));
          AppUtils.startActivityWithBundle(activity, GroupDetailActivity.class, bundle);
        } else if (item.getM_status() == 2) {
          Bundle bundle = new Bundle();
          bundle.putString("group_id", String.valueOf(item.getId()));
          bundle.putString("name", item.getName());
          bundle.putString("role", String.valueOf(item.getRole()));
          AppUtils.startActivityWithBundle(activity, ChatGroupActivity.class, bundle);
        }
      } else if (item.getType() == 2 || item.getType() == 3) {
        if (item.getM_status() == 2) {
          Bundle bundle = new Bundle();
          bundle.putString("group_id", String.valueOf(item.getId()));
          bundle.putString("name", item.getName());
          bundle.putString("role", String.valueOf(item.getRole()));
          AppUtils.startActivityWithBundle(activity, ChatGroupActivity.class, bundle);
        } else {
          Bundle bundle = new Bundle();
          bundle.putString("m_status", String.valueOf(item.getM_status()));
          bundle.putString("name", item.getName());
          bundle.putString("group_id", String.valueOf(item.getId()));
          AppUtils.startActivityWithBundle(activity, GroupDetailActivity.class, bundle);
        }
      }
    }
  }
}
