/*
 * Plain holder for one group's details, mixing integer ids, counts and flags with string names,
 * times and a picture reference. Accessors keep the underscored field names one to one, such as
 * getCur_time and getCarete_time. Nothing is validated or computed, so unset ints read 0 and unset
 * strings read null.
 */
package com.evtetec.better.model;

public class GroupListDetil {
	/**
	 * The id is an int here, so it reads 0 when unset, unlike the String ids in ArticleComment and
	 * Friend.
	 */
	private int id;
	/**
	 * cur_time and carete_time are both kept as raw strings; nothing parses or compares them.
	 */
	private String cur_time;
	private String name;
	private String pic;
	private String gdesc;
	/**
	 * p_num and p_max are stored independently, with no check relating one to the other.
	 */
	private int p_num;
	private int p_max;
	private int type;
	private int status;
	private int creater_id;
	private int approval;
	private String creater_name;  
	private String carete_time; 
	private int role;
	/**
	 * m_status is separate from status; setting one leaves the other unchanged.
	 */
	private int m_status;     
	private int score;  
	private String school_name; 
	private int school_id;     
	/**
	 * is_guide_group and is_active_group are ints, not booleans; this class gives no meaning to
	 * their values, and both read 0 until set.
	 */
	private int is_guide_group;
	private int is_active_group;
	
	public int getId() {
		return id;
	}
	public String getCur_time() {
		return cur_time;
	}
	public String getName() {
		return name;
	}
	public String getPic() {
		return pic;
	}
	public String getGdesc() {
		return gdesc;
	}
	public int getP_num() {
		return p_num;
	}
	public int getP_max() {
		return p_max;
	}
	public int getType() {
		return type;
	}
	public int getStatus() {
		return status;
	}
	public int getCreater_id() {
		return creater_id;
	}
	public int getApproval() {
		return approval;
	}
	public String getCreater_name() {
		return creater_name;
	}
	public String getCarete_time() {
		return carete_time;
	}
	public int getRole() {
		return role;
	}
	public int getM_status() {
		return m_status;
	}
	public int getScore() {
		return score;
	}
	public String getSchool_name() {
		return school_name;
	}
	public int getSchool_id() {
		return school_id;
	}
	public int getIs_guide_group() {
		return is_guide_group;
	}
	
	public int getIs_active_group() {
		return is_active_group;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setCur_time(String cur_time) {
		this.cur_time = cur_time;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setGdesc(String gdesc) {
		this.gdesc = gdesc;
	}
	public void setP_num(int p_num) {
		this.p_num = p_num;
	}
	public void setP_max(int p_max) {
		this.p_max = p_max;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setCreater_id(int creater_id) {
		this.creater_id = creater_id;
	}
	public void setApproval(int approval) {
		this.approval = approval;
	}
	public void setCreater_name(String creater_name) {
		this.creater_name = creater_name;
	}
	public void setCarete_time(String carete_time) {
		this.carete_time = carete_time;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public void setM_status(int m_status) {
		this.m_status = m_status;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public void setSchool_id(int school_id) {
		this.school_id = school_id;
	}
	public void setIs_guide_group(int is_guide_group) {
		this.is_guide_group = is_guide_group;
	}
	
	public void setIs_active_group(int is_active_group) {
		this.is_active_group = is_active_group;
	}
	/**
	 * Prints every field but in an order unlike the declarations, starting with creater_id, so log
	 * lines do not follow the field layout.
	 */
	@Override
	public String toString() {
		return "GroupListDetil [creater_id=" + creater_id + ", school_name="
				+ school_name + ", carete_time=" + carete_time + ", status="
				+ status + ", creater_name=" + creater_name + ", cur_time="
				+ cur_time + ", approval=" + approval + ", score=" + score
				+ ", pic=" + pic + ", type=" + type + ", school_id="
				+ school_id + ", is_guide_group=" + is_guide_group + ", p_num="
				+ p_num + ", id=" + id + ", p_max=" + p_max + ", m_status="
				+ m_status + ", gdesc=" + gdesc + ", name=" + name
				+ ", is_active_group=" + is_active_group + ", role=" + role + "]";
	}
	
}
