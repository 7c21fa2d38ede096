/*
 * Input filter that limits text by weighted length, counting chars below 128 as 1 and all others
 * as 2, and trims typed or pasted input to what still fits.
 */
package com.evtetec.better.utils;

import android.text.InputFilter;
import android.text.Spanned;

final class LengthInputFilter implements InputFilter {

    final int maxLength;

    LengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result;

        int length = 0;
        int leftEnd = 0;
        // Weighs the text that stays, skipping the range dstart to dend being replaced; the loop
        // stops once the limit is passed.
        for (int i = 0; length <= maxLength && i < dest.length(); i++) {
            if (i >= dstart && i < dend) {
                continue;
            }
            leftEnd = i + 1;
            if (dest.charAt(i) < 128) {
                length += 1;
            } else {
                length += 2;
            }
        }

        if (length > maxLength) {
            result = "";
        } else {
            // 继续累加已有内容的长度
            int rightEnd = 0;
            for (int i = 0; length <= maxLength && i < source.length(); i++) {
                rightEnd = i + 1;
                if (source.charAt(i) < 128) {
                    length += 1;
                } else {
                    length += 2;
                }
            }
            // Keeps source chars up to, not including, the one that overflowed: maxLength 4, dest
            // "ab" and source "中文" reach 4 then 6, so only "中" is kept.
            result = source.subSequence(0, length > maxLength ? rightEnd - 1 : rightEnd);
        }

        return result;
    }

}
