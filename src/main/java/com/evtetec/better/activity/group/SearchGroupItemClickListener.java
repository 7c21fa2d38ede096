/*
 * Handles taps on group search results. A row whose has_group_flag is "1" gets a membership check
 * through GroupManager, and JoinCheckCallback decides what follows. Any other row gets a dialog
 * that offers to apply for a group for that school through ApplySchoolDialogListener.
 */
package com.evtetec.better.activity.group;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.channel.GroupManager;

import java.util.HashMap;

class SearchGroupItemClickListener implements AdapterView.OnItemClickListener {

  final SearchGroupListActivity activity;

  SearchGroupItemClickListener(SearchGroupListActivity activity){
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Rows are raw maps keyed by string; the same map object is passed on to every follow-up
    // handler.
    HashMap item = (HashMap)parent.getAdapter().getItem(position);

    // The check branch leaves the indicator showing; the handlers downstream hide it. The
    // else branch hides it at once.
    activity.showLoading();
    if(((String)item.get("has_group_flag")).equals("1")){
      GroupManager.getInstance((Context) activity).checkIfAddGroup(new JoinCheckCallback(this, item), (String)item.get("group_id"));
    } else {
      activity.dismissLoading();
      new AlertDialog.Builder(activity)
          .setTitle(R.string.interview_area_not_open)
          .setMessage(R.string.open_group_notify)
          .setPositiveButton(R.string.apply, new ApplySchoolDialogListener(this, item))
          .create()
          .show();
    }
  }
}
