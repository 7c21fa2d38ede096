/*
 * Plain holder for one friend's profile: id, nickname, avatar, school name and a firstLetter
 * string, plus integer level and sex values. Nothing is validated or derived, so unset strings are
 * null and unset ints are 0; toString prints every field.
 */
package com.evtetec.better.model;

public class Friend {
	private String id;
	/**
	 * Stored as given; nothing here derives it from nickname.
	 */
	private String firstLetter;
	private String nickname;
	private String avatar;
	private int level;
	/**
	 * This class defines no meaning for its values.
	 */
	private int sex;
	private String newSchoolName;
	public String getId() {
		return id;
	}
	public String getFirstLetter() {
		return firstLetter;
	}
	public String getNickname() {
		return nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public int getLevel() {
		return level;
	}
	public int getSex() {
		return sex;
	}
	public String getNewSchoolName() {
		return newSchoolName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setNewSchoolName(String newSchoolName) {
		this.newSchoolName = newSchoolName;
	}
	@Override
	public String toString() {
		return "Friend [id=" + id + ", firstLetter=" + firstLetter
				+ ", nickname=" + nickname + ", avatar=" + avatar + ", level="
				+ level + ", sex=" + sex + ", newSchoolName=" + newSchoolName
				+ "]";
	}

}
