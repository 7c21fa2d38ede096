/*
 * Read-only member entry; the parser alone sets its fields, as there are no setters, and getRole
 * lets screens pick out the creator.
 */
package com.evtetec.better.model;

/**
 * One member of a group's member list, read from the reply by Gson. role 1 is the group's
 * creator.
 */
public class MemberListDetil {
	private String id;
	private String nickname;
	private String avatar;
	private int role;

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getRole() {
		return role;
	}

}
