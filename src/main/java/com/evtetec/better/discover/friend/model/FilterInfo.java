/*
 * Holds filter values (sex type, coordinates, country, area and a same-city switch) and moves
 * between components either as an Android Parcelable or by Java serialization. The Parcel
 * constructor rebuilds exactly what writeToParcel wrote, so the two must keep the same field
 * order. The Context constructor seeds sexType from the account manager, while the no-argument
 * constructor leaves every field at its default.
 */
package com.evtetec.better.discover.friend.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.better.common.account.AccountManager;

import java.io.Serializable;

public class FilterInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = -4699971664945692795L;

    private String areaName;
    private int sexType;
    /**
     * Coordinates default to empty strings, but an instance restored from a Parcel takes whatever
     * was written, which may be null.
     */
    private String lon = "";
    private String lat = "";
    private String countryName;
    private boolean isSameCity;

    public FilterInfo(Context context) {
        // Picks the opposite of the account's sex: an account sex of 1 gives sexType 2, and any
        // other value, 0 or 2 included, gives 1.
        if(AccountManager.getInstance(context).getSex() == 1) {
            setSexType(2);
        } else {
            setSexType(1);
        }
    }

    public boolean isSameCity() {
        return isSameCity;
    }

    public void setIsSameCity(boolean isSameCity) {
        this.isSameCity = isSameCity;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public FilterInfo() {

    }

    protected FilterInfo(Parcel in) {

        // Read order must mirror writeToParcel exactly (int, lon, lat, country, area, then the
        // flag byte); swapping two string reads would silently exchange their values.
        sexType = in.readInt();
        lon = in.readString();
        lat = in.readString();
        countryName = in.readString();
        areaName = in.readString();
        isSameCity = (in.readByte() != 0);

    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return "FilterInfo{" +
                "areaName='" + areaName + '\'' +
                ", sexType=" + sexType +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", countryName='" + countryName + '\'' +
                ", isSameCity=" + isSameCity+
                '}';
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sexType);
        dest.writeString(lon);
        dest.writeString(lat);
        dest.writeString(countryName);
        dest.writeString(areaName);
        // The flag travels as one byte, 1 for true and 0 for false, and the Parcel constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (isSameCity ? 1 : 0));

    }

    public static final Creator<FilterInfo> CREATOR = new Creator<FilterInfo>() {
        @Override
        public FilterInfo createFromParcel(Parcel in) {
            return new FilterInfo(in);
        }

        @Override
        public FilterInfo[] newArray(int size) {
            return new FilterInfo[size];
        }
    };
}
