/*
 * Holds one partner record: start and end dates, start and end city names and ids, a flight
 * number, a school name and id, a country id, a member id and a free-text description. It is a
 * plain Serializable bean with a getter and setter per field and a toString that prints all twelve
 * fields; PartnerIfHasInfo carries it inside its own serialized form.
 */
package com.evtetec.better.discover.partner.model;

import java.io.Serializable;

public class PartnerContent implements Serializable{

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after fields are added,
	 * as long as existing field types stay the same; fields missing from old data then load as
	 * null or 0.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Dates are kept as raw strings; nothing here parses or checks their format, so writers and
	 * readers must agree on it.
	 */
	private String end_date;
	private String school_name;
	/**
	 * Id fields are ints, so an unset id reads as 0 rather than null, and a real id of 0 cannot be
	 * told apart from a missing one.
	 */
	private int country_id;
	private String end_city_name;
	private String mydescribe;
	private String start_city_name;
	private String flight_no;
	private String start_date;
	private int school_id;
	private int end_city_id;
	private int member_id;
	private int start_city_id;
	
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getSchool_name() {
		return school_name;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public int getCountry_id() {
		return country_id;
	}
	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}
	public String getEnd_city_name() {
		return end_city_name;
	}
	public void setEnd_city_name(String end_city_name) {
		this.end_city_name = end_city_name;
	}
	public String getMydescribe() {
		return mydescribe;
	}
	public void setMydescribe(String mydescribe) {
		this.mydescribe = mydescribe;
	}
	public String getStart_city_name() {
		return start_city_name;
	}
	public void setStart_city_name(String start_city_name) {
		this.start_city_name = start_city_name;
	}
	public String getFlight_no() {
		return flight_no;
	}
	public void setFlight_no(String flight_no) {
		this.flight_no = flight_no;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public int getSchool_id() {
		return school_id;
	}
	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}
	public int getEnd_city_id() {
		return end_city_id;
	}
	public void setEnd_city_id(int end_city_id) {
		this.end_city_id = end_city_id;
	}
	public int getMember_id() {
		return member_id;
	}
	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
	public int getStart_city_id() {
		return start_city_id;
	}
	public void setStart_city_id(int start_city_id) {
		this.start_city_id = start_city_id;
	}
	@Override
	public String toString() {
		// Each label matches its field name exactly, so logged output maps straight back to this
		// class.
		return "PartnerContent [end_date=" + end_date + ", school_name=" + school_name + ", country_id=" + country_id + ", end_city_name=" + end_city_name + ", mydescribe=" + mydescribe + ", start_city_name=" + start_city_name + ", flight_no=" + flight_no + ", start_date=" + start_date + ", school_id=" + school_id + ", end_city_id=" + end_city_id + ", member_id=" + member_id + ", start_city_id=" + start_city_id + "]";
	}
	
	
	

}
