/*
 * Holds one assistant summary entry: an integer assistantType, a message text, a creation time
 * kept as an unparsed string and an unread count; there is no validation, so strings stay null and
 * ints stay 0 until set.
 */
package com.evtetec.better.model;

public class Assistant {
	private int assistantType;
	private String message1;
	private String createTime;
	private int unread;
	public int getAssistantType() {
		return assistantType;
	}
	public String getMessage1() {
		return message1;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getUnread() {
		return unread;
	}
	public void setAssistantType(int assistantType) {
		this.assistantType = assistantType;
	}
	public void setMessage1(String message1) {
		this.message1 = message1;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setUnread(int unread) {
		this.unread = unread;
	}
	@Override
	public String toString() {
		return "Assistant [assistantType=" + assistantType + ", message1="
				+ message1 + ", createTime=" + createTime + ", unread="
				+ unread + "]";
	}
	
}
