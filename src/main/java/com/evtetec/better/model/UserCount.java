/*
 * Row object for application counts: callers set userid, count and time before saving, and read
 * count and time back later.
 */
package com.evtetec.better.model;

/**
 * How often a member applied to join a group, kept in the local database (DbUtils) and looked up
 * by the userid column (member id plus group id). time is the "yyyy-MM-dd" date of the last
 * application. id is the row key that DbUtils assigns.
 */
public class UserCount {
	private int id;
	/**
	 * A single int key, not two columns, so both ids must fit into it.
	 */
	private int userid;
	private int count;
	private String time;

	public int getCount() {
		return count;
	}

	public String getTime() {
		return time;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
