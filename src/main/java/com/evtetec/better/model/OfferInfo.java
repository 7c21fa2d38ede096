/*
 * Holds one offer record as integer uid, country, major and school ids plus a major name string;
 * nothing is validated, so unset ids read 0, which a reader cannot tell apart from a real 0.
 */
package com.evtetec.better.model;

public class OfferInfo {
	private int uid;
	private int country_id;
	private int major_id;
	private int school_id;
	private String major_name;
	public int getUid() {
		return uid;
	}
	public int getCountry_id() {
		return country_id;
	}
	public int getMajor_id() {
		return major_id;
	}
	
	public int getSchool_id() {
		return school_id;
	}
	
	public String getMajor_name() {
		return major_name;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}
	public void setMajor_id(int major_id) {
		this.major_id = major_id;
	}
	
	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}
	public void setMajor_name(String major_name) {
		this.major_name = major_name;
	}
	
	
}
