/*
 * Plain holder whose public fields the friend list fills after construction. The constructor sets
 * only type and text, so section, index and count start at 0 and friend at null.
 */
package com.evtetec.better.activity.user.adapter;

import com.evtetec.better.model.Friend;

/**
 * One row of the friend list: type 1 is a letter header and 0 a friend. section is the index of
 * the row's sidebar letter and index its row position (-1 for a letter without friends); count is
 * a header's number of friends.
 */
public class FriendListItem {
	public int type;
	public String text;
	public Friend friend;
	public int section;
	public int index;
	public int count;

	public FriendListItem(int type, String text) {
		this.type = type;
		this.text = text;
	}

	/** The letter, as the index bar draws a section. */
	@Override
	public String toString() {
		return text;
	}
}
