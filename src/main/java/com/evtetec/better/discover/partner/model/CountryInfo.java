/*
 * Carries one country entry (name, id, countryNamePY, firstLetterPY) plus a public type value, and
 * makes it Parcelable. writeToParcel writes type then four strings, the protected Parcel
 * constructor reads them back in the same order, and CountryInfoCreator, exposed as CREATOR, calls
 * that constructor.
 */
package com.evtetec.better.discover.partner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryInfo implements Parcelable {

    /**
     * Candidate values for type; the field defaults to 0, which equals ITEM.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;
    private String countryName;
    private String countryId;
    private String firstLetterPY;
    private String countryNamePY;

    public int type;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getFirstLetterPY() {
        return firstLetterPY;
    }

    public void setFirstLetterPY(String firstLetterPY) {
        this.firstLetterPY = firstLetterPY;
    }

    public String getCountryNamePY() {
        return countryNamePY;
    }

    public void setCountryNamePY(String countryNamePY) {
        this.countryNamePY = countryNamePY;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing type first matches the first read in the Parcel constructor; any field added
        // must be written and read at the same position.
        dest.writeInt(this.type);
        dest.writeString(this.countryName);
        dest.writeString(this.countryId);
        dest.writeString(this.firstLetterPY);
        dest.writeString(this.countryNamePY);
    }

    public CountryInfo() {
    }

    /**
     * Protected, so the creator in this package and any subclass can rebuild an instance; each
     * read assumes the exact layout writeToParcel produced.
     */
    protected CountryInfo(Parcel in) {
        this.type = in.readInt();
        this.countryName = in.readString();
        this.countryId = in.readString();
        this.firstLetterPY = in.readString();
        this.countryNamePY = in.readString();
    }

    public static final Creator<CountryInfo> CREATOR = new CountryInfoCreator();
}
