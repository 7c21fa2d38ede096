// Plain stand-in for an Amap 1.x location fix with its address parts; the stand-in service never makes one.
package com.amap.api.location;

import android.location.Location;

public abstract class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}

	public abstract AMapException getAMapException();

	public abstract String getCountry();

	public abstract String getProvince();

	public abstract String getCity();

	public abstract String getDistrict();
}
