/*
 * Rebuilds AirportCityInfo from a Parcel through its package-private constructor, and allocates
 * typed arrays for the Parcelable framework.
 */
package com.evtetec.better.discover.partner.model;

import android.os.Parcel;

final class AirportCityInfoCreator implements
		android.os.Parcelable.Creator<AirportCityInfo> {

	@Override
	public AirportCityInfo createFromParcel(Parcel in) {
		return new AirportCityInfo(in);
	}

	@Override
	public AirportCityInfo[] newArray(int size) {
		return new AirportCityInfo[size];
	}

}
