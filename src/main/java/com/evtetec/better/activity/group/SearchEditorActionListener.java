/*
 * Starts a group search from the keyboard's search key: it logs an analytics event and passes the
 * trimmed keyword to requestSearch.
 */
package com.evtetec.better.activity.group;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

  final SearchGroupListActivity activity;

  SearchEditorActionListener(SearchGroupListActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    // Only IME_ACTION_SEARCH is consumed; returning false for any other action leaves it to the
    // editor's default handling.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      MobclickAgent.onEvent(activity, "grp_search_send");
      // Trimming strips outer spaces, so "  math " is searched as "math".
      activity.requestSearch(activity.keywordInput.getText().toString().trim());
      handled = true;
    }
    return handled;
  }
}
