/*
 * Read-only moderator entry holding member id, nickname and sex, filled only by parsing since it
 * has no setters.
 */
package com.evtetec.better.model;

/**
 * @description 频道版主
 */
public class Moderator {
	private int sex;
	private String nickname;
	/**
	 * A string, as the channel screen keeps it as the view's tag and reads it back as one.
	 */
	private String memberId;

	public String getMemberId() {
		return memberId;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}
}
