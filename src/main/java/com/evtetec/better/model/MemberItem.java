/*
 * Wraps a MemberListDetil as a list row whose public type field marks it as SECTION (1) or ITEM
 * (0); the one-argument constructor leaves the detail null.
 */
package com.evtetec.better.model;

public class MemberItem {

	public int type;
	public int count;
	public String sectionName;

	private MemberListDetil memberDetil;

	public static final int SECTION = 1;
	public static final int ITEM = 0;

	public MemberItem(int type) {
		this.type = type;
	}
	
	public MemberItem(int type, MemberListDetil memberDetil) {
		this.type = type;
		this.setMemberListDetil(memberDetil);
	}

	public MemberListDetil getMemberListDetil() {
		return this.memberDetil;
	}

	public void setMemberListDetil(MemberListDetil memberDetil) {
		this.memberDetil = memberDetil;
	}

}
