/*
 * Plain holder for one user who liked an article: nickname, avatar and member_id, with getters,
 * setters and a debug string.
 */
package com.evtetec.better.model;

/**
 * description：文章点赞用户
 */
public class ArticleLikeMembers {
	private String nickname;
	private String avatar;
	private int member_id;

	public String getAvatar() {
		return avatar;
	}

	public int getMember_id() {
		return member_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public String toString() {
		// Prints the member_id field under the label memberId, quoted like the string fields.
		return "ArticleLikeMembers{" + "nickname='" + nickname + '\'' + ", avatar='" + avatar + '\'' + ", memberId='"
				+ member_id + '\'' + '}';
	}
}
