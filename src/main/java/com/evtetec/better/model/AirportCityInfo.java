/*
 * Holds one airport or city entry and can be passed between Android components as a Parcelable;
 * CREATOR rebuilds it through the package-private Parcel constructor, which must read fields in
 * the same order writeToParcel writes them. The public type field tags each entry as a SECTION
 * header or an ITEM row, so one list can mix both kinds of entry.
 */
package com.evtetec.better.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AirportCityInfo implements Parcelable {

	/**
	 * Android looks up this static CREATOR by name when unparcelling; newArray only allocates an
	 * array of the given size filled with nulls.
	 */
	public static final Creator<AirportCityInfo> CREATOR = new Creator<AirportCityInfo>() {
		public AirportCityInfo createFromParcel(Parcel in) {
			return new AirportCityInfo(in);
		}

		public AirportCityInfo[] newArray(int size) {
			return new AirportCityInfo[size];
		}
	};

	public static final int SECTION = 1;
	public static final int ITEM = 0;
	/**
	 * Left public and unchecked; a freshly built instance holds 0, which equals ITEM, so an entry
	 * counts as a row unless set to SECTION.
	 */
	public int type;

	private String airportId;
	private String cityId;
	private String cityName;
	private String cityNamePY;
	private String cityNameJP;
	private String firstLetterPY;
	private String countyId;
	private String countryName;

	private String cityNameEN;

	public AirportCityInfo() {

	}

	/**
	 * Reads in the fixed order type, airportId, cityId, cityName, cityNamePY, cityNameJP,
	 * firstLetterPY, countyId, countryName; adding or moving a field here without the same change
	 * in writeToParcel shifts every later value into the wrong field.
	 */
	AirportCityInfo(Parcel in) {
		type = in.readInt();
		airportId = in.readString();
		cityId = in.readString();
		cityName = in.readString();
		cityNamePY = in.readString();
		cityNameJP = in.readString();
		firstLetterPY= in.readString();
		countyId = in.readString();
		countryName = in.readString();
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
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

	public String getAirportId() {
		return airportId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityNameEN() {
		return cityNameEN;
	}

	public String getCityNameJP() {
		return cityNameJP;
	}

	public String getCityNamePY() {
		return cityNamePY;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCountyId() {
		return countyId;
	}

	public String getFirstLetterPY() {
		return firstLetterPY;
	}

	public void setAirportId(String airportId) {
		this.airportId = airportId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityNameEN(String cityNameEN) {
		this.cityNameEN = cityNameEN;
	}

	public void setCityNameJP(String cityNameJP) {
		this.cityNameJP = cityNameJP;
	}

	public void setCityNamePY(String cityNamePY) {
		this.cityNamePY = cityNamePY;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public void setFirstLetterPY(String firstLetterPY) {
		this.firstLetterPY = firstLetterPY;
	}

	@Override
	public String toString() {

		return "----AirportCityInfo : airportId = " + getAirportId()
				+ " --cityID = " + getCityId() + "--cityName = " + getCityName()
				+ " --cityNamePY = " + getCityNamePY()
				+ " --firstLetterPY = " + getFirstLetterPY()
				+ "--countryID = " + getCountyId()
				+ " --countryName = " + getCountryName();

	}
}
