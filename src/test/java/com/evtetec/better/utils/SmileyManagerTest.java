/*
 * Checks SmileyManager on the first code in the default_smiley_texts array. replaceSmileys must
 * turn that code inside a message into a single ImageSpan at the code's position. getSmileyIds
 * must map the same code to the qq_39 drawable.
 */
package com.evtetec.better.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;

import com.evtetec.better.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmileyManagerTest {

    @Test
    public void smileyCodesInAMessageShowTheirImages() {
        String[] codes = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.default_smiley_texts);

        Spanned shown = (Spanned) SmileyManager.getInstance().replaceSmileys("hi " + codes[0] + " there");

        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // "hi " is 3 characters long, so the span must start at index 3.
        assertEquals(3, shown.getSpanStart(spans[0]));
        assertEquals((int) SmileyManager.getInstance().getSmileyIds().get(codes[0]), R.drawable.qq_39);
    }
}
