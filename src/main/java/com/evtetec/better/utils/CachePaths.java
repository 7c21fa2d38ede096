/*
 * Builds the gotye.cache folder path under the external storage root, with a trailing separator so
 * callers can append file names directly.
 */
package com.evtetec.better.utils;

import android.os.Environment;

import java.io.File;

public class CachePaths {

	public static String getCachePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gotye.cache"
				+ File.separator;
	}
}
