/*
 * Receives progress updates as a single integer value.
 */
package com.evtetec.better.utils;

public interface ProgressListener {
	/**
	 * @param progress
	 *            进度
	 */
	public abstract void onProgress(int progress);
}
