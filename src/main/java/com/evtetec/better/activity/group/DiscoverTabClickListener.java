/*
 * Click handler for one tab of DiscoverGroupActivity; each instance is bound to one fixed tab
 * index.
 */
package com.evtetec.better.activity.group;

import android.view.View;

public class DiscoverTabClickListener implements View.OnClickListener {

  final DiscoverGroupActivity activity;
  private int tabIndex = 0;

  public DiscoverTabClickListener(DiscoverGroupActivity activity, int index) {
    this.activity = activity;
    this.tabIndex = index;
  }

  @Override
  public void onClick(View view) {
    // Tapping the tab that is already current does nothing, so the tab is not shown again and the
    // indicator does not re-animate.
    if (activity.currentTab != tabIndex) {
      activity.showTab(tabIndex);
      activity.animateIndicator(tabIndex);
    }
  }


}
