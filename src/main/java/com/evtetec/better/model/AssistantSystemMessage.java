/*
 * Read-only data holder for one system assistant message, filled from the reply and read through
 * its getters only.
 */
package com.evtetec.better.model;

/**
 * Holds one system assistant message, read from the reply by Gson. type tells the screen which
 * of the other fields it uses.
 */
public class AssistantSystemMessage {
	private int type;
	private String message2;
	private String createTime;
	private String eventMemberId;
	private String eventAvatar;
	private String eventNickname;
	private String groupId;
	private String groupName;
	/**
	 * A reply without this key or schoolName leaves them null, so readers should check type before
	 * relying on either.
	 */
	private String articleId;
	private String schoolName;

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

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getSchoolName() {
		return schoolName;
	}

}
