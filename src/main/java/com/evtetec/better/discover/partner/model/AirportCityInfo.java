/*
 * Holds one city entry (airport id, city id, several name spellings, a first letter, country id
 * and name) plus a public type value, and makes it Parcelable so it can pass between Android
 * components. writeToParcel and the Parcel constructor share one fixed field order, and
 * AirportCityInfoCreator, exposed as CREATOR, calls that constructor to rebuild an instance.
 */
package com.evtetec.better.discover.partner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AirportCityInfo implements Parcelable {
	/**
	 * ITEM and SECTION are the values meant for type; an int field starts at 0, so a new instance
	 * counts as ITEM until type is set.
	 */
	public static final int ITEM = 0;
	public static final int SECTION = 1;
	private String airportId;
	private String cityId;
	private String cityName;
	private String cityNamePY;
	private String cityNameEN;
	private String cityNameJP;
	private String firstLetterPY;
	private String countyId;
	private String countryName;
	
	public int type;

	public AirportCityInfo() {
	}

	public String getAirportId() {
		return airportId;
	}
	public void setAirportId(String airportId) {
		this.airportId = airportId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityNamePY() {
		return cityNamePY;
	}
	public void setCityNamePY(String cityNamePY) {
		this.cityNamePY = cityNamePY;
	}
	public String getCityNameJP() {
		return cityNameJP;
	}
	public void setCityNameJP(String cityNameJP) {
		this.cityNameJP = cityNameJP;
	}
	public String getFirstLetterPY() {
		return firstLetterPY;
	}
	public void setFirstLetterPY(String firstLetterPY) {
		this.firstLetterPY = firstLetterPY;
	}
	public String getCountyId() {
		return countyId;
	}
	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	
    @Override
    public String toString() {
        return "----AirportCityInfo : airportId = " + getAirportId()+" --cityID = " +
                getCityId() + "--cityName = " + getCityName() +
        		" --cityNamePY = " + getCityNamePY() + " --firstLetterPY = " + getFirstLetterPY() +
        		"--countryID = " + getCountyId() + " --countryName = " + getCountryName();
    }
    /**
     * Reads type as an int first, then eight strings, in exactly the order writeToParcel writes
     * them; inserting or reordering one read shifts every later field. Package-private so the
     * creator in this package can call it.
     */
    AirportCityInfo(Parcel in) {  
        type = in.readInt();
        airportId = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        cityNamePY = in.readString();
        cityNameJP = in.readString();
        firstLetterPY = in.readString();
        countyId = in.readString();
        countryName = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// This order is the layout the Parcel constructor expects; any new field must be written
    	// and read at the same position.
    	dest.writeInt(type);
    	dest.writeString(airportId);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(cityNamePY);
        dest.writeString(cityNameJP);
        dest.writeString(firstLetterPY);
        dest.writeString(countyId);
        dest.writeString(countryName);
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling; it delegates to
     * AirportCityInfoCreator.
     */
    public static final Parcelable.Creator<AirportCityInfo> CREATOR = new AirportCityInfoCreator();

    public String getCityNameEN() {
        return cityNameEN;
    }

    public void setCityNameEN(String cityNameEN) {
        this.cityNameEN = cityNameEN;
    }
}
