/*
 * Read-only link record with no setters; the fields are filled by parsing, and type decides how
 * target is read.
 */
package com.evtetec.better.model;

/**
 * One link under an article. type 1 is an article, 2 a group invitation, 3 a group page and 4 a
 * web address; target is the id or address it opens.
 */
public class Links {
	private int type;
	private String title;
	private String target;

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getTarget() {
		return target;
	}

}
