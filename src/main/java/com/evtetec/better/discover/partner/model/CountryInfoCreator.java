/*
 * Turns a Parcel back into a CountryInfo by calling its protected constructor, and allocates
 * CountryInfo arrays of the requested size.
 */
package com.evtetec.better.discover.partner.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CountryInfoCreator implements Parcelable.Creator<CountryInfo> {
    @Override
    public CountryInfo createFromParcel(Parcel source) {
        return new CountryInfo(source);
    }

    @Override
    public CountryInfo[] newArray(int size) {
        return new CountryInfo[size];
    }
}
