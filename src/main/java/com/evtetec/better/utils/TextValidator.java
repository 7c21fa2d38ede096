/*
 * Tests text against a set of allowed character ranges and supplies an input filter built on that
 * test.
 */
package com.evtetec.better.utils;

import android.text.InputFilter;

public class TextValidator {
	/**
	 * 判断字符是否为 XML 1.0 允许的字符
	 */
	private static boolean isValidXmlChar(char c) {
	  // Surrogate halves, 0xFFFE and 0xFFFF fall outside every range and always fail.
	  return c == 0x00 || c == 0x09 || c == 0xA || c == 0xD
	      || (c >= 0x20 && c <= 0xD7FF)
	      || (c >= 0xE000 && c <= 0xFFFD)
	      || (c >= 0x10000 && c <= 0x10FFFF);
	}
	
	/**
	 * Returns true at the first allowed character, so only text in which every character fails, or
	 * empty text, gives false.
	 */
	public static boolean hasValidChar(String input){
		boolean res = false;
		if(!input.equals(null)){
			int count = input.length();
			for(int i = 0;i < count;i++){
				if(isValidXmlChar(input.charAt(i))){
					res = true;
					break;
				}
			}
		}
		return res;
	}
	
	public static InputFilter[] createInputFilters() {
	  return new InputFilter[] { new InvalidCharFilter() };
	}
}
