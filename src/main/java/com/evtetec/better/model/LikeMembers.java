/*
 * Plain holder for one user in a like list. Along with nickname, avatar and member id, it stores
 * friend flag, sex, level and school id and name. It has only getters, setters and a debug string,
 * with no checks on any value.
 */
package com.evtetec.better.model;

/**
 * @description 点赞成员
 */
public class LikeMembers {
	/**
	 * Friend flag and sex are plain ints; the class itself gives no meaning to their values.
	 */
	private int isFriend;
	private int sex;
	private int level;
	private int newSchoolId;
	private String newSchoolName;
	private String nickname;
	private String avatar;
	private int memberId;

	public String getAvatar() {
		return avatar;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public int getLevel() {
		return level;
	}

	public int getMemberId() {
		return memberId;
	}

	public int getNewSchoolId() {
		return newSchoolId;
	}

	public String getNewSchoolName() {
		return newSchoolName;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public void setNewSchoolId(int newSchoolId) {
		this.newSchoolId = newSchoolId;
	}

	public void setNewSchoolName(String newSchoolName) {
		this.newSchoolName = newSchoolName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	@Override
	public String toString() {
		// Lists every field; string fields are quoted, so a null shows as 'null'.
		return "LikeMembers{" + "isFriend=" + isFriend + ", sex=" + sex + ", level=" + level + ", newSchoolId="
				+ newSchoolId + ", newSchoolName='" + newSchoolName + '\'' + ", nickname='" + nickname + '\''
				+ ", avatar='" + avatar + '\'' + ", memberId=" + memberId + '}';
	}
}
