// Stand-in for xUtils 2 (not served): multipart modes; parts are always written with full headers.
package com.lidroid.xutils.http.client.multipart;

public enum HttpMultipartMode {
	/**
	 * xUtils 2 also has BROWSER_COMPATIBLE, which is not offered here.
	 */
	STRICT
}
