/*
 * Close button of the group search screen; a click finishes SearchGroupListActivity.
 */
package com.evtetec.better.activity.group;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  
  final SearchGroupListActivity activity;

  CloseClickListener(SearchGroupListActivity activity){
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
