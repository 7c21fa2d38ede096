/*
 * Holds decoded bitmaps in one shared in-memory LRU cache reached through getInstance, plus a
 * static helper that decodes a file only when it exists. put and get filter out unusable keys
 * before they reach the cache, and clear empties it.
 */
package com.evtetec.better.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
	private static Map<String, Boolean> pendingLoads = new HashMap<String, Boolean>();

	private static BitmapCache instance = null;

	private LruCache<String, Bitmap> memoryCache = null;

	/**
	 * Gives BitmapMemoryCache one eighth of the heap limit as capacity, e.g. 32 MB for a 256 MB
	 * heap; how each bitmap counts against it is decided there.
	 */
	private BitmapCache() {
		// 使用最大可用内存的 1/8 作为缓存
		memoryCache = new BitmapMemoryCache(this, (int) (Runtime.getRuntime().maxMemory() / 8L));
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null)
			instance = new BitmapCache();
		return instance;
	}

	public static Bitmap decodeFileSafely(String filePath) {
		Bitmap result = null;

		if (filePath != null) {
			File file = new File(filePath);

			if (file.exists()) {
				result = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}

		return result;
	}

	/**
	 * Empty or null keys and null bitmaps are ignored and give null; otherwise the bitmap
	 * previously stored under the key, or null, is returned.
	 */
	public Bitmap put(String key, Bitmap bitmap) {
		Bitmap result = null;

		if (!TextUtils.isEmpty(key) && bitmap != null) {
			result = memoryCache.put(key, bitmap);
		}

		return result;
	}

	public Bitmap get(String key) {
		Bitmap result = null;

		// LruCache rejects null keys, so a null key returns null here instead of reaching it.
		if (key != null) {
			result = memoryCache.get(key);
		}

		return result;
	}

	public void clear() {
		if (memoryCache != null) {
			if (memoryCache.size() > 0)
				memoryCache.evictAll();
		}
	}
}
