/*
 * Holds one country entry that Android can pass between components as a Parcelable, with a public
 * type field marking it as a SECTION header or an ITEM row. CREATOR rebuilds instances through the
 * protected Parcel constructor, which reads the fields in exactly the order writeToParcel writes
 * them.
 */
package com.evtetec.better.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryInfo implements Parcelable {
    public final static int ITEM = 0;
    public final static int SECTION = 1;

    /**
     * A new instance starts at 0, which is ITEM; nothing checks that other values are ITEM or
     * SECTION.
     */
    public int type;
    private String countryName;
    private String countryId;
    private String firstLetterPY;
    private String countryNamePY;

    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel source) {
            return new CountryInfo(source);
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };

    public CountryInfo() {

    }
    /**
     * Protected so subclasses can reuse it; reads type, countryName, countryId, firstLetterPY,
     * countryNamePY, and any change of order must be mirrored in writeToParcel or values land in
     * the wrong fields.
     */
    protected CountryInfo(Parcel in) {
        this.type = in.readInt();
        this.countryName = in.readString();
        this.countryId = in.readString();
        this.firstLetterPY = in.readString();
        this.countryNamePY = in.readString();
    }
    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryNamePY() {
        return countryNamePY;
    }

    public String getFirstLetterPY() {
        return firstLetterPY;
    }

    public void setCountryId(String id) {
        this.countryId = id;
    }

    public void setCountryName(String name) {
        this.countryName = name;
    }

    public void setCountryNamePY(String namePY) {
        this.countryNamePY = namePY;
    }

    public void setFirstLetterPY(String letterPY) {
        this.firstLetterPY = letterPY;
    }
    @Override
    public String toString() {
        return "CountryInfo{" +
                "type=" + type +
                ", countryName='" + countryName + '\'' +
                ", countryId='" + countryId + '\'' +
                ", firstLetterPY='" + firstLetterPY + '\'' +
                ", countryNamePY='" + countryNamePY + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.countryName);
        dest.writeString(this.countryId);
        dest.writeString(this.firstLetterPY);
        dest.writeString(this.countryNamePY);
    }
}
