// Local replacement for the Gotye IM SDK (not served): a group, named by its numeric id.
package com.gotye.api;

public class GotyeGroup extends GotyeChatTarget {

	public GotyeGroup() {
		super(GotyeChatTargetType.GotyeChatTargetTypeGroup);
	}

	public GotyeGroup(long groupId) {
		this();
		this.id = groupId;
	}

	public long getGroupID() {
		return id;
	}

	public void setGroupID(long groupId) {
		this.id = groupId;
	}

	@Override
	public String getName() {
		return String.valueOf(id);
	}
}
