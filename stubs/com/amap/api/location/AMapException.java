// Plain stand-in for the Amap 1.x error of a location fix; 0 means none.
package com.amap.api.location;

public class AMapException extends Exception {

	private final int errorCode;

	public AMapException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
