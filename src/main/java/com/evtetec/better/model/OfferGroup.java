/*
 * Read-only record of one offer group with no setters; all fields come from parsing the reply.
 */
package com.evtetec.better.model;

/**
 * One offer group, read from the reply by Gson (pNum is "p_num"). hasGroupFlag 1 means the group
 * already exists and can be joined; any other value means it has yet to be created.
 */
public class OfferGroup {
	private String groupId;
	private String groupName;
	private String groupPic;
	private int hasGroupFlag;
	/**
	 * A plain int, so a reply without the key leaves it 0.
	 */
	private int pNum;
	private String schoolId;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupPic() {
		return groupPic;
	}

	public int getHasGroupFlag() {
		return hasGroupFlag;
	}

	public int getpNum() {
		return pNum;
	}

	public String getSchoolId() {
		return schoolId;
	}

}
