/*
 * Pairs a group_name with a list of GroupListDetil entries; the list is reached through
 * getGrouplistdetil and setGrouplistdetil, whose names differ from the groups field, while
 * toString uses the field names.
 */
package com.evtetec.better.model;

import java.util.List;

public class GroupList {
	private String group_name;
	private List<GroupListDetil> groups;
	public String getGroupName() {
		return group_name;
	}
	public List<GroupListDetil> getGrouplistdetil() {
		return groups;
	}
	public void setGroupName(String groupName) {
		this.group_name = groupName;
	}
	public void setGrouplistdetil(List<GroupListDetil> groups) {
		this.groups = groups;
	}
	@Override
	public String toString() {
		return "GroupList [group_name=" + group_name + ", groups=" + groups
				+ "]";
	}
}
