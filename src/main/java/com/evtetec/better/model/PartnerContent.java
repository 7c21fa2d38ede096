/*
 * Holds one partner record as plain Serializable state: five int ids and seven strings, filled
 * through setters and read back through getters with no checking or conversion. Ids default to 0
 * and strings to null until set, and the dates stay in whatever string form the caller supplies.
 */
package com.evtetec.better.model;

import java.io.Serializable;

public class PartnerContent implements Serializable {

	/**
	 * Fixed at 1L, so under Java's default serialization, serialized instances stay readable
	 * across builds only while field names and types remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Int ids read as 0 when never set, so 0 cannot be told apart from an id that was not
	 * supplied.
	 */
	private int country_id;
	private int end_city_id;
	private int start_city_id;
	private int school_id;
	private int member_id;

	private String end_city_name;
	private String mydescribe;
	private String start_city_name;
	private String flight_no;
	private String school_name;
	/**
	 * Start and end dates are kept as raw strings; nothing here parses, validates or orders them.
	 */
	private String start_date;
	private String end_date;

	public int getCountry_id() {
		return country_id;
	}

	public int getEnd_city_id() {
		return end_city_id;
	}

	public String getEnd_city_name() {
		return end_city_name;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getFlight_no() {
		return flight_no;
	}

	public int getMember_id() {
		return member_id;
	}

	public String getMydescribe() {
		return mydescribe;
	}

	public int getSchool_id() {
		return school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public int getStart_city_id() {
		return start_city_id;
	}

	public String getStart_city_name() {
		return start_city_name;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public void setEnd_city_id(int end_city_id) {
		this.end_city_id = end_city_id;
	}

	public void setEnd_city_name(String end_city_name) {
		this.end_city_name = end_city_name;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setFlight_no(String flight_no) {
		this.flight_no = flight_no;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public void setMydescribe(String mydescribe) {
		this.mydescribe = mydescribe;
	}

	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public void setStart_city_id(int start_city_id) {
		this.start_city_id = start_city_id;
	}

	public void setStart_city_name(String start_city_name) {
		this.start_city_name = start_city_name;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	@Override
	public String toString() {
		// Lists the fields in a different order from their declarations, and prints unset strings
		// as null.
		return "PartnerContent [end_date=" + end_date + ", school_name="
				+ school_name + ", country_id=" + country_id
				+ ", end_city_name=" + end_city_name + ", mydescribe="
				+ mydescribe + ", start_city_name=" + start_city_name
				+ ", flight_no=" + flight_no + ", start_date=" + start_date
				+ ", school_id=" + school_id + ", end_city_id=" + end_city_id
				+ ", member_id=" + member_id + ", start_city_id="
				+ start_city_id + "]";
	}

}
