/*
 * Row object for the chat member cache: setters fill a row before it is saved, and getters read
 * name and avatar back.
 */
package com.evtetec.better.model;

/**
 * A chat member's name and avatar, cached in the local database (DbUtils) and looked up by the
 * userId column. id is the row key that DbUtils assigns.
 */
public class UserEntity {
	private int id;
	/**
	 * Has no getter; lookups go through the column.
	 */
	private String userId;
	private String userName;
	private String userPic;

	public String getUserName() {
		return userName;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

}
