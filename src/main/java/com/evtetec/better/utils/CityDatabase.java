package com.evtetec.better.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CityDatabase {
	private static SQLiteDatabase database;
	/**
	 * Evaluates to "/data" + "/data" + "/", i.e. "/data/data/".
	 * openCityDatabase no longer reads it: it copies the database into the app's own data dir,
	 * which on a device is this folder plus the package name, and under Robolectric a folder of
	 * its own.
	 */
	public final static String dbDirectory = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/";// dir/data/data/(package name)/下的database

	/**
	 * Synchronized so two callers cannot copy the file at once; returns null on any failure, and
	 * each call replaces the stored handle.
	 */
	public static synchronized SQLiteDatabase openCityDatabase(Context context, int resource) {
		try {
			String sDatabasePath = context.getApplicationInfo().dataDir + "/city.db";
			File folder = new File(context.getApplicationInfo().dataDir);
			if (!folder.exists()) {
				folder.mkdir();
			}
			File file = new File(sDatabasePath);
			// Copied only when absent, so an updated raw resource does not replace an existing
			// file.
			if (!file.exists()) {
				InputStream is = context.getResources().openRawResource(resource);
				FileOutputStream fos = new FileOutputStream(sDatabasePath);
				byte[] buffer = new byte[8192];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(sDatabasePath, null);
			return database;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
