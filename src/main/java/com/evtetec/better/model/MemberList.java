/*
 * Pairs a list name with a list of MemberListDetil entries; the list is null until setLists is
 * called.
 */
package com.evtetec.better.model;

import java.util.List;

public class MemberList {

	private String listName;
	private List<MemberListDetil> lists;

	public String getListName() {
		return listName;
	}

	public List<MemberListDetil> getLists() {
		return lists;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public void setLists(List<MemberListDetil> lists) {
		this.lists = lists;
	}

}
