/*
 * Rebuilds PartnerInfo instances from a Parcel through the package-private constructor, and
 * supplies typed arrays for Android's Parcelable machinery.
 */
package com.evtetec.better.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PartnerInfoCreator implements Parcelable.Creator<PartnerInfo> {
    @Override
    public PartnerInfo createFromParcel(Parcel source) {
        return new PartnerInfo(source);
    }

    @Override
    public PartnerInfo[] newArray(int size) {
        return new PartnerInfo[size];
    }
}
