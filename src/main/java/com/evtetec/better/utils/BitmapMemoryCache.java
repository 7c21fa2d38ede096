/*
 * An LRU map from key to bitmap whose maxSize is a byte budget.
 */
package com.evtetec.better.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * BitmapCache 的内存缓存：按位图占用的字节数计算大小
 */
final class BitmapMemoryCache extends LruCache<String, Bitmap> {
	final BitmapCache cache;

	BitmapMemoryCache(BitmapCache cache, int maxSize) {
		super(maxSize);
		this.cache = cache;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// e.g. a 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
