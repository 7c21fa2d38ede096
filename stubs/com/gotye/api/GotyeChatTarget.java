// Local replacement for the Gotye IM SDK (not served): a user or group that messages go to.
package com.gotye.api;

public class GotyeChatTarget {
	final GotyeChatTargetType type;
	long id;
	String name;
	/** Filled only on the targets of the messages that the session list reports. */
	int unreadMessageCount;
	boolean isSessionTarget;

	GotyeChatTarget(GotyeChatTargetType type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public GotyeChatTargetType getType() {
		return type;
	}

	public int get_unreadMessageCount() {
		return unreadMessageCount;
	}

	public boolean get_isSessionTarget() {
		return isSessionTarget;
	}

	/** Same key on every member's side for a group; a user's key names the other end. */
	String sessionKey() {
		return type == GotyeChatTargetType.GotyeChatTargetTypeGroup ? "g:" + id : "u:" + name;
	}

	GotyeChatTarget copy() {
		return type == GotyeChatTargetType.GotyeChatTargetTypeGroup ? new GotyeGroup(id) : new GotyeUser(name);
	}
}
