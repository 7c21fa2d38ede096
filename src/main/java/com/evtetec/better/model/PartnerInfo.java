/*
 * Carries one partner's profile and trip details, ids included, as strings so they can pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor mirror each
 * other: both handle the same fifteen strings in the same order. The static CREATOR hands parcels
 * to that constructor through PartnerInfoCreator. A field that is added, removed or moved in one
 * of them must be changed the same way in the other, or every later field is read into the wrong
 * place.
 */
package com.evtetec.better.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PartnerInfo implements Parcelable {
    private String avatar;
    private String endCityId;
    private String endCityName;
    private String endDate;
    private String flightNo;
    /**
     * id is written to and read from the Parcel after every other field.
     */
    private String id;
    private String memberId; // 用户ID
    private String mydescribe;
    private String nickname;
    private String schoolId;
    private String schoolName;
    private String sex;
    private String startCityId;
    private String startCityName;
    private String startDate;

    /**
     * Package-private so that PartnerInfoCreator in the same package can rebuild instances. It
     * reads strings by position, starting with nickname, because a Parcel stores values without
     * names.
     */
    PartnerInfo(Parcel in) {
        nickname = in.readString();
        sex = in.readString();
        avatar = in.readString();
        schoolId = in.readString();
        schoolName = in.readString();
        flightNo = in.readString();
        startCityId = in.readString();
        startCityName = in.readString();
        endCityId = in.readString();
        endCityName = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        mydescribe = in.readString();
        memberId = in.readString();
        id = in.readString();
    }

    /**
     * Leaves every field null until the setters fill it; a null string is written to a Parcel as
     * null and read back as null.
     */
    public PartnerInfo() {
        super();
    }

    /**
     * Android's Parcelable contract requires a field with exactly this name; the platform looks it
     * up when it unparcels a PartnerInfo.
     */
    public static final Parcelable.Creator<PartnerInfo> CREATOR = new PartnerInfoCreator();

    public String getAvatar() {
        return this.avatar;
    }

    public String getEndCityId() {
        return this.endCityId;
    }

    public String getEndCityName() {
        return this.endCityName;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getFlightNo() {
        return this.flightNo;
    }

    public String getId() {
        return this.id;
    }

    public String getMemberId() {
        return this.memberId;
    }

    public String getMydescribe() {
        return this.mydescribe;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public String getSchoolName() {
        return this.schoolName;
    }

    public String getSex() {
        return this.sex;
    }

    public String getStartCityId() {
        return this.startCityId;
    }

    public String getStartCityName() {
        return this.startCityName;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEndCityId(String endCityId) {
        this.endCityId = endCityId;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMydescribe(String mydescribe) {
        this.mydescribe = mydescribe;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStartCityId(String startCityId) {
        this.startCityId = startCityId;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout that the Parcel constructor reads back field by
        // field; for example, sex is the second string written, so it must be the second one read.
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(avatar);
        dest.writeString(schoolId);
        dest.writeString(schoolName);
        dest.writeString(flightNo);
        dest.writeString(startCityId);
        dest.writeString(startCityName);
        dest.writeString(endCityId);
        dest.writeString(endCityName);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(mydescribe);
        dest.writeString(memberId);
        dest.writeString(id);
    }
}
