/*
 * Plain holder for one assistant channel message: who triggered it (eventMemberId, eventAvatar,
 * eventNickname), the school, the comment text and the text it replies to, and the related
 * article. Every field is a String except type, and no setter validates input, so unset strings
 * stay null and type stays 0. There is no toString, so logging an instance prints only the default
 * object identity.
 */
package com.evtetec.better.model;

public class AssistantChannelMessage {
	private String groupId;
	private String id;
	/**
	 * The three event fields are set independently; nothing keeps them consistent with one
	 * another.
	 */
	private String eventMemberId;
	private String eventAvatar;
	private String eventNickname;
	private String schoolId;
	private String schoolName;
	private String commentContent;
	/**
	 * An untyped int with no constants defined in this class; nothing here restricts which values
	 * it may hold.
	 */
	private int type;
	private String message2;
	private String articleId;
	private String toCommentContent;
	private String articleTitle;
	/**
	 * Kept as the raw string received, with no parsing or format check.
	 */
	private String createTime;

	public String getGroupId() {
		return groupId;
	}

	public String getId() {
		return id;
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

	public String getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public int getType() {
		return type;
	}

	public String getMessage2() {
		return message2;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getToCommentContent() {
		return toCommentContent;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setEventMemberId(String eventMemberId) {
		this.eventMemberId = eventMemberId;
	}

	public void setEventAvatar(String eventAvatar) {
		this.eventAvatar = eventAvatar;
	}

	public void setEventNickname(String eventNickname) {
		this.eventNickname = eventNickname;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMessage2(String message2) {
		this.message2 = message2;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setToCommentContent(String toCommentContent) {
		this.toCommentContent = toCommentContent;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
