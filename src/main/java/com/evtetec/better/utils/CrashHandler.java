/*
 * Turns any uncaught exception into a report file and ends the process. init installs the single
 * instance as the default handler and keeps the context. On a crash, uncaughtException calls
 * CrashReporter first and then handleException. handleException fills deviceProperties through
 * collectDeviceInfo, adds customData and the stack trace text, and writeReportFile writes the
 * properties followed by the trace. State lives in the instance, so each crash adds to the
 * properties left by any earlier one.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Process-wide uncaught exception handler: writes device details and the stack trace to a report
 * file, then kills the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Made on first getInstance call and kept for the life of the process.
	 */
	private static CrashHandler instance;

	/**
	 * Written out as the report's header; an entry stays until the same key is put again.
	 */
	private final Properties deviceProperties = new Properties();
	
	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	/**
	 * Set by handleException before writeReportFile reads it; if it is null the write fails and is
	 * only logged.
	 */
	private String stackTrace;
	/**
	 * Extra key/value pairs from package code; buildCustomDataString turns them into the
	 * CustomData property.
	 */
	Map<String, String> customData = new HashMap<String, String>();

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}

		return instance;
	}

	/**
	 * Free bytes on the data partition: available blocks times block size.
	 */
	public static long getAvailableInternalMemory() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize(); //SDK 18:getBlockSizeLong()
		long availableBlocks = stat.getAvailableBlocks(); // SDK 18:getAvailableBlocksLong()
		// Both values are long, so the product cannot overflow int; e.g. 1,000,000 free blocks of
		// 4096 bytes is 4,096,000,000 bytes.
		return availableBlocks * blockSize;
	}

	/**
	 * Any exception is only logged; properties put before it stay in the report.
	 */
	private void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			if (pi != null) {
				deviceProperties.put("VersionName",
						pi.versionName == null ? "not set" : pi.versionName);
				deviceProperties.put("VersionCode",
						Integer.toString(pi.versionCode));
			} else {
				deviceProperties.put("PackageName", "Package info unavailable");
			}
			deviceProperties.put("PackageName", ctx.getPackageName());
			deviceProperties.put("PhoneModel", android.os.Build.MODEL);
			deviceProperties.put("AndroidVersion",
					android.os.Build.VERSION.RELEASE);
			deviceProperties.put("SDKVersion", android.os.Build.VERSION.SDK);

			deviceProperties.put("Board", android.os.Build.BOARD);
			deviceProperties.put("Brand", android.os.Build.BRAND);
			deviceProperties.put("Device", android.os.Build.DEVICE);
			deviceProperties.put("Display", android.os.Build.DISPLAY);
			deviceProperties
					.put("FingerPrint", android.os.Build.FINGERPRINT);
			deviceProperties.put("Host", android.os.Build.HOST);
			deviceProperties.put("Id", android.os.Build.ID);
			deviceProperties.put("Model", android.os.Build.MODEL);
			deviceProperties.put("Product", android.os.Build.PRODUCT);
			deviceProperties.put("Tags", android.os.Build.TAGS);
			// Build time is stored as a GMT date string.
			deviceProperties.put("Time", new Date(android.os.Build.TIME)
					.toGMTString());
			deviceProperties.put("Type", android.os.Build.TYPE);
			deviceProperties.put("User", android.os.Build.USER);
			deviceProperties.put("Local", Locale.getDefault().toString());

			// formatFileSize turns the byte count into short text with a unit for the report.
			deviceProperties.put("TotalMem",
					Formatter.formatFileSize(ctx, getTotalInternalMemory()));
			deviceProperties.put("AvailableMem",
					Formatter.formatFileSize(ctx, getAvailableInternalMemory()));
		} catch (Exception e) {
			Log.e("ErrorReporter", "Error while retrieving crash data", e);
		}

	}

	/**
	 * Total bytes on the data partition: block count times block size, both long.
	 */
	public static long getTotalInternalMemory() {

		StatFs statFs = new StatFs(Environment.getDataDirectory()
				.getPath());
		long blockSize = statFs.getBlockSize(); //SDK 18:getBlockSizeLong()
		long blockCount = statFs.getBlockCount(); //SDK 18:getBlockCountLong()
		return blockCount * blockSize;
	}

	/**
	 * One "key = value" line per entry in HashMap order; an empty map gives "".
	 */
	private String buildCustomDataString() {
		String result = "";

		Set<String> keys = customData.keySet();

		// Repeated string concatenation, one line per key, in whatever order the HashMap gives.
		for (String key : keys) {
			result += key + " = " + customData.get(key) + "\n";
		}

		return result;
	}

	/**
	 * Returns the file path, or null if anything fails while writing.
	 */
	private String writeReportFile() {
		String path = null;

		try {
			Log.d("ErrorReporter", "Writing crash report file.");

			File file = com.evtetec.better.app.CrashReporter.logFile();
			FileOutputStream trace = new FileOutputStream(file);

			// Properties come first; the raw stack trace text follows them in the same file.
			deviceProperties.store(trace, "");
			// The trace is written in the platform's default charset, right after the properties
			// block.
			trace.write(stackTrace.getBytes());
			trace.write("\n\n".getBytes());

			trace.flush();
			trace.close();

			path = file.getPath();
		} catch (Exception e) {
			Log.e("ErrorReporter",
					"An error occured while writing the report file...", e);
		}

		return path;
	}

	/**
	 * Call once, before any thread can crash; a second call would store this handler itself as the
	 * previous one.
	 */
	public void init(Context ctx) {
		// The previous handler is kept so restoreDefaultHandler can put it back.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		// Must be set before any crash, since handleException reads device info through it.
		context = ctx;
	}

	@SuppressWarnings("deprecation")
	void handleException(Throwable e) {
		Throwable exception = e;
		
		if (exception == null) {
			//Report a non-exception so the developer can issue a report with a custom message.
			exception = new Exception("Report requested by developer");
		}

		// If init was never called, context is null and collectDeviceInfo only logs the failure,
		// so the report has no device info.
		collectDeviceInfo(context);

		deviceProperties.put("CustomData", buildCustomDataString());

		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);

		exception.printStackTrace(printWriter);
		Throwable cause = exception.getCause();
		
		// Walks getCause until it returns null, printing each cause into the same writer.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		stackTrace = result.toString();
		// The trace is not stored as a property; writeReportFile appends it after the properties.
		deviceProperties.put("StackTrace", "");
		printWriter.close();

		Log.e("AndroidRuntime", stackTrace); //Write stack to same tag as uncaught exceptions.

		// The returned path is ignored; a failed write is only logged.
		writeReportFile();
	}
	
	/**
	 * Does nothing if init was never called or no handler was installed before it.
	 */
	public void restoreDefaultHandler() {
		if (defaultHandler != null) {
			Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		try {
			// The app-level handler runs first; a Throwable from either handler is caught so the
			// finally block still runs.
			com.evtetec.better.app.CrashReporter.getDefault().handleUncaught(thread, exception);
			handleException(exception);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// Always ends the process; the previous handler is never called from here.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}
}
