/*
 * Data holder for one group entry of a group list response, filled by Gson in OtherGroupFragment
 * and read there when a row is tapped. Its field names are already lowercase with underscores, so
 * under the underscore naming policy each field keeps its own name as the JSON key. The accessors
 * only read and write fields, and toString prints the fields for logging.
 */
package com.evtetec.better.discover.group.model;

public class GroupListDetil {

    private int creater_id;
    private String school_name;
    private int is_guide_group;
    private int p_num;
    /**
     * Becomes the group_id and groupid extras after being turned into a string by the tap handler.
     */
    private int id;
    private int p_max;
    private int m_status;
    private String gdesc;
    /**
     * Passed on as the group name to the upload and detail pages.
     */
    private String name;
    private int is_active_group;

    /**
     * Shown in the output of toString next to the other fields.
     */
    private int role;
    private String cur_time;
    /**
     * The only field that toString leaves out.
     */
    private int group_owner;

    public int getGroup_owner() {
        return group_owner;
    }

    public void setGroup_owner(int group_owner) {
        this.group_owner = group_owner;
    }

    public String getCur_time() {
        return cur_time;
    }

    public void setCur_time(String cur_time) {
        this.cur_time = cur_time;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getCreater_id() {
        return creater_id;
    }

    public void setCreater_id(int creater_id) {
        this.creater_id = creater_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    /**
     * 创建群时间
     */
    private String carete_time;
    private int status ;
    private String creater_name;
    private int approval;
    private int score;
    private String pic;

    public String getCarete_time() {
        return carete_time;
    }

    public void setCarete_time(String carete_time) {
        this.carete_time = carete_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }

    public int getApproval() {
        return approval;
    }

    public void setApproval(int approval) {
        this.approval = approval;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declared below its accessors; field order has no effect on Gson, which matches keys by name.
     */
    private int type;
    /**
     * The tap handler reads it and turns it into the schoolid extra for the upload page.
     */
    private int school_id;
    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getIs_guide_group() {
        return is_guide_group;
    }

    public void setIs_guide_group(int is_guide_group) {
        this.is_guide_group = is_guide_group;
    }

    public int getP_num() {
        return p_num;
    }

    public void setP_num(int p_num) {
        this.p_num = p_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getP_max() {
        return p_max;
    }

    public void setP_max(int p_max) {
        this.p_max = p_max;
    }

    public int getM_status() {
        return m_status;
    }

    public void setM_status(int m_status) {
        this.m_status = m_status;
    }

    public String getGdesc() {
        return gdesc;
    }

    public void setGdesc(String gdesc) {
        this.gdesc = gdesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_active_group() {
        return is_active_group;
    }

    public void setIs_active_group(int is_active_group) {
        this.is_active_group = is_active_group;
    }

    /**
     * Gson fills it from the key "im_group_id" because it reads fields, even though its accessors
     * use the camel-case names getImGroupId and setImGroupId.
     */
    private String im_group_id;

    public String getImGroupId() {
        return im_group_id;
    }

    public void setImGroupId(String imGroupId) {
        this.im_group_id = imGroupId;
    }

    /**
     * Lists every field except group_owner, wrapping string fields in single quotes.
     */
    @Override
    public String toString() {
        return "GroupListDetil{" +
                "creater_id=" + creater_id +
                ", school_name='" + school_name + '\'' +
                ", carete_time='" + carete_time + '\'' +
                ", status=" + status +
                ", creater_name='" + creater_name + '\'' +
                ", cur_time='" + cur_time + '\'' +
                ", approval=" + approval +
                ", score=" + score +
                ", pic='" + pic + '\'' +
                ", type=" + type +
                ", school_id=" + school_id +
                ", is_guide_group=" + is_guide_group +
                ", p_num=" + p_num +
                ", id=" + id +
                ", p_max=" + p_max +
                ", m_status=" + m_status +
                ", gdesc='" + gdesc + '\'' +
                ", name='" + name + '\'' +
                ", is_active_group=" + is_active_group +
                ", role=" + role +
                ", im_group_id='" + im_group_id + '\'' +
                '}';
    }
}
