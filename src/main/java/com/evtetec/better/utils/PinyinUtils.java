/*
 * Locale.ENGLISH keeps upper-casing the same whatever the device locale; null input throws.
 */
package com.evtetec.better.utils;

import java.util.Locale;

/**
 * 拼音串的规范化：去掉首尾空白并转成大写，使 "a" 与 "A" 归入同一首字母
 */
public class PinyinUtils {

	public static String normalize(String pinyin) {
		return pinyin.trim().toUpperCase(Locale.ENGLISH);
	}
}
