/*
 * Empty logging methods: calls only evaluate their message argument.
 */
package com.evtetec.better.utils;

public class Logger {
	public static void logInfo(String message) {
	}

	public static void logDebug(String message) {
	}

	public static void logError(String message) {
	}
}
