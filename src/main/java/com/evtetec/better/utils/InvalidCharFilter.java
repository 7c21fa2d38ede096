/*
 * Drops an incoming chunk when hasValidChar finds no allowed character in it; returning null keeps
 * the chunk unchanged.
 */
package com.evtetec.better.utils;

import android.text.InputFilter;
import android.text.Spanned;

final class InvalidCharFilter implements InputFilter {
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return TextValidator.hasValidChar(source.toString()) ? null : "";
	}
}
