// Local replacement for the Gotye IM SDK (not served): a notice such as a group invitation.
package com.gotye.api;

/**
 * Only read by GotyeDelegate.onReceiveNotify. Nothing in this replacement sends notices: the app
 * invites members to groups through its own server, not through the IM.
 */
public class GotyeNotify {
	GotyeUser sender;
	GotyeChatTarget from;

	public GotyeUser getSender() {
		return sender;
	}

	public GotyeChatTarget getFrom() {
		return from;
	}
}
