/*
 * Positive-button handler for the "area not open" dialog that SearchGroupItemClickListener shows.
 * It closes the dialog and asks GroupManager to create a group for the tapped row's school_id,
 * with ApplySchoolCallback handling the reply.
 */
package com.evtetec.better.activity.group;

import android.content.Context;
import android.content.DialogInterface;

import com.evtetec.better.channel.GroupManager;

import java.util.HashMap;

class ApplySchoolDialogListener implements DialogInterface.OnClickListener {
  
  final SearchGroupItemClickListener parent;
  final HashMap item;

  ApplySchoolDialogListener(SearchGroupItemClickListener parent, HashMap item){
    this.parent = parent;
    this.item = item;
  }
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
    GroupManager.getInstance((Context) parent.activity).applyCreateGroup(new ApplySchoolCallback(this), (String) item.get("school_id"));
  }
}
