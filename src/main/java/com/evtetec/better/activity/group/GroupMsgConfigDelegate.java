/*
 * Receives Gotye group message-setting results and mirrors them onto GroupDetailActivity's disturb
 * checkbox. Receiving messages without notices checks the box, and receiving them with notices
 * clears it; configs are compared by enum ordinal.
 */
package com.evtetec.better.activity.group;

import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeGroupMsgConfig;

class GroupMsgConfigDelegate extends GotyeDelegate {

  final GroupDetailActivity activity;

  GroupMsgConfigDelegate(GroupDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGetGroupMsgConfig(int code, GotyeGroup group, int config) {
    // A non-zero code leaves the checkbox as it is.
    if (code == 0) {
      if (config == GotyeGroupMsgConfig.ReceivingGroupMsg.ordinal()) {
        activity.disturbCheckBox.setChecked(true);
      } else if (config == GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice.ordinal()) {
        activity.disturbCheckBox.setChecked(false);
      } else if (config != GotyeGroupMsgConfig.ShieldingGroupMsg.ordinal()) {
        activity.gotyeApi.setGroupMsgConfig(new GotyeGroup(activity.groupIdLong), GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice);
      }
    }
  }

  @Override
  public void onSetGroupMsgConfig(int code, GotyeGroup group, int config) {
    if (code == 0) {
      if (config == GotyeGroupMsgConfig.ReceivingGroupMsg.ordinal()) {
        activity.disturbCheckBox.setChecked(true);
      } else if (config == GotyeGroupMsgConfig.ReceivingGroupMsgAndNotice.ordinal()) {
        activity.disturbCheckBox.setChecked(false);
      }
    }
  }
}
