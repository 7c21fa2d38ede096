/*
 * Data holder for one group assistant message whose fields are filled from the reply and then only
 * read, since the class has getters but no setters or logic of its own.
 */
package com.evtetec.better.model;

/**
 * Holds one group assistant message, read from the reply by Gson. eventResult is empty while a
 * join request waits, "1" once it is accepted and "0" once it is refused.
 */
public class AssistantGroupMessage {
	private int type;
	private String message2;
	private String createTime;
	private String eventMemberId;
	private String eventAvatar;
	private String eventNickname;
	/**
	 * A String rather than an int, so the waiting state can be told apart from "0" and "1".
	 */
	private String eventResult;
	private String groupId;
	private String groupName;
	private String groupPic;

	public int getType() {
		return type;
	}

	public String getMessage2() {
		return message2;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEventMemberId() {
		return eventMemberId;
	}

	public String getEventAvatar() {
		return eventAvatar;
	}

	public String getEventNickname() {
		return eventNickname;
	}

	public String getEventResult() {
		return eventResult;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupPic() {
		return groupPic;
	}

}
