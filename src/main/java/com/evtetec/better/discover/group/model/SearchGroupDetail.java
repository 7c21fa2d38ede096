/*
 * Data holder for one group search result that can be passed between Android components as a
 * Parcelable or as a Serializable. writeToParcel and the Parcel constructor move the same ten
 * fields in the same order, two ints followed by eight strings. CREATOR is the entry point Android
 * uses to rebuild instances from a Parcel. Member counts p_num and p_max are kept as strings here,
 * unlike the ints in GroupListDetil.
 */
package com.evtetec.better.discover.group.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SearchGroupDetail implements Parcelable,Serializable {

    /**
     * First value written to and read from the Parcel.
     */
    private int has_group_flag;

    public String getSchool_name() {
        return school_name;
    }

    public int getHas_group_flag() {
        return has_group_flag;
    }

    public int getGroup_type() {
        return group_type;
    }

    public String getGroup_pic() {
        return group_pic;
    }

    public String getP_num() {
        return p_num;
    }

    public String getP_max() {
        return p_max;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    private int group_type;
    private String group_pic;
    private String p_num;
    private String p_max;

    public void setHas_group_flag(int has_group_flag) {
        this.has_group_flag = has_group_flag;
    }

    public void setGroup_type(int group_type) {
        this.group_type = group_type;
    }

    public void setGroup_pic(String group_pic) {
        this.group_pic = group_pic;
    }

    public void setP_num(String p_num) {
        this.p_num = p_num;
    }

    public void setP_max(String p_max) {
        this.p_max = p_max;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    private String group_id;
    private String school_id;
    private String group_name;
    private String im_group_id;
    private String school_name;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. A field added or
        // moved on only one side shifts every later value into the wrong field.
        dest.writeInt(this.has_group_flag);
        dest.writeInt(this.group_type);
        dest.writeString(this.group_pic);
        dest.writeString(this.p_num);
        dest.writeString(this.p_max);
        dest.writeString(this.group_id);
        dest.writeString(this.school_id);
        dest.writeString(this.group_name);
        dest.writeString(this.im_group_id);
        dest.writeString(this.school_name);
    }

    /**
     * Creates an empty instance for filling through the setters.
     */
    public SearchGroupDetail() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. It is protected, so
     * outside code builds instances through CREATOR.
     */
    protected SearchGroupDetail(Parcel in) {
        this.has_group_flag = in.readInt();
        this.group_type = in.readInt();
        this.group_pic = in.readString();
        this.p_num = in.readString();
        this.p_max = in.readString();
        this.group_id = in.readString();
        this.school_id = in.readString();
        this.group_name = in.readString();
        this.im_group_id = in.readString();
        this.school_name = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so its
     * name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<SearchGroupDetail> CREATOR = new Parcelable.Creator<SearchGroupDetail>() {
        @Override
        public SearchGroupDetail createFromParcel(Parcel source) {
            return new SearchGroupDetail(source);
        }

        @Override
        public SearchGroupDetail[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new SearchGroupDetail[size];
        }
    };
}
