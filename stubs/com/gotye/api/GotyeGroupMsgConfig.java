// Local replacement for the Gotye IM SDK (not served): a member's setting for one group's messages.
package com.gotye.api;

/**
 * Callbacks pass the setting as its ordinal.
 */
public enum GotyeGroupMsgConfig {
	ReceivingGroupMsg, ReceivingGroupMsgAndNotice, ShieldingGroupMsg
}
