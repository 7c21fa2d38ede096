/*
 * Plain mutable holder for account, region and profile fields, with two methods that reset parts
 * of it.
 */
package com.evtetec.better.model;

import java.util.ArrayList;

public class User{
	public String username;
	public String mobile;
	public String identifyingcode;
	public String password;
	public String  areakey;
	public String regorfg;
	public String salt;
	public String userimg;
	public String country;
	public String province;
	public String city;
	
	public int memberid;
	public int offeruid;
	public int sex;
	public int usertype;
	public ArrayList <OfferInfo> offerlist;
	public final void clean(){
		this.country = null;
		this.province = null;
		this.city = null;
	}
	/**
	 * Resets profile and region data, including sex to 0 and offerlist to null, but keeps
	 * username, mobile, password, memberid and the other account fields.
	 */
	public final void cleanall(){
		this.userimg = null;
		this.country = null;
		this.province = null;
		this.city = null;
		this.sex = 0;
		this.offerlist = null;
	}
	public User(){
		sex = 0;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
}
