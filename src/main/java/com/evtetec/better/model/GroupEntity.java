/*
 * Row object for the group cache: setters fill a row before it is saved, and the getters read the
 * name and picture back.
 */
package com.evtetec.better.model;

/**
 * A group's name and picture, cached in the local database (DbUtils) and looked up by the groupId
 * column. id is the row key that DbUtils assigns.
 */
public class GroupEntity {
	private int id;
	/**
	 * Has no getter; lookups go through the column.
	 */
	private String groupId;
	private String groupName;
	private String groupPic;

	public String getGroupName() {
		return groupName;
	}

	public String getGroupPic() {
		return groupPic;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupPic(String groupPic) {
		this.groupPic = groupPic;
	}

}
