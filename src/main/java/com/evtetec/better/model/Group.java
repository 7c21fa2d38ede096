/*
 * Mutable record of one recommended group: code outside sets each field from the reply and screens
 * read them back through getters named after the fields.
 */
package com.evtetec.better.model;

/**
 * One recommended group, filled by hand from the reply. As in GroupListDetil, field names match
 * their accessor names. Only entries with has_group_flag 1 carry gid, pic, type and the member
 * counts.
 */
public class Group {
	private String gid;
	private String name;
	private String pic;
	private int type;
	/**
	 * Both are plain counts; nothing here checks that p_num stays at or below p_max.
	 */
	private int p_num;
	private int p_max;
	private int has_group_flag;

	public String getGid() {
		return gid;
	}
	public String getName() {
		return name;
	}
	public String getPic() {
		return pic;
	}
	public int getType() {
		return type;
	}
	public int getP_num() {
		return p_num;
	}
	public int getP_max() {
		return p_max;
	}
	public int getHas_group_flag() {
		return has_group_flag;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setP_num(int p_num) {
		this.p_num = p_num;
	}
	public void setP_max(int p_max) {
		this.p_max = p_max;
	}
	public void setHas_group_flag(int has_group_flag) {
		this.has_group_flag = has_group_flag;
	}

}
