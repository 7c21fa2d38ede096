/*
 * Replaces smiley texts in a CharSequence with ImageSpans. init must be called with a Context
 * before getInstance, which returns null until then. The constructor joins four string-array
 * resources into one text list, maps each text to the drawable id at the same position in
 * SmileyResIds.smileyResIds, and compiles one regex alternation of all texts for replaceSmileys to
 * scan with.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.evtetec.better.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyManager {

    private static SmileyManager instance;
    private final String[] smileyTexts;
    private final HashMap<String, Integer> smileyIds;
    private final Pattern smileyPattern;
    private final Context context;

    private SmileyManager(Context context) {
        this.context = context;
        // The texts must be loaded first, because both the id map and the pattern are built from
        // this field.
        this.smileyTexts = loadSmileyTexts();
        this.smileyIds = buildSmileyIdMap();
        this.smileyPattern = buildSmileyPattern();
    }

    public static SmileyManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new SmileyManager(context);
    }

    /**
     * The four arrays are copied end to end in order. With lengths 10, 5, 3 and 2, the fourth
     * array starts at index 18 of a 20-element result.
     */
    private String[] loadSmileyTexts() {
        String[] smileyTexts1 = context.getResources()
                .getStringArray(R.array.default_smiley_texts);
        String[] smileyTexts2 = context.getResources()
                .getStringArray(R.array.default_smiley2_texts);
        String[] smileyTexts3 = context.getResources()
                .getStringArray(R.array.default_smiley3_texts);
        String[] smileyTexts4 = context.getResources()
                .getStringArray(R.array.default_smiley4_texts);
        String[] smileyTexts = new String[smileyTexts1.length
                + smileyTexts2.length + smileyTexts3.length
                + smileyTexts4.length];
        System.arraycopy(smileyTexts1, 0, smileyTexts, 0, smileyTexts1.length);
        System.arraycopy(smileyTexts2, 0, smileyTexts, smileyTexts1.length,
                smileyTexts2.length);
        System.arraycopy(smileyTexts3, 0, smileyTexts, smileyTexts1.length
                + smileyTexts2.length, smileyTexts3.length);
        System.arraycopy(smileyTexts4, 0, smileyTexts, smileyTexts1.length
                + smileyTexts2.length + smileyTexts3.length, smileyTexts4.length);

        return smileyTexts;
    }

    private HashMap<String, Integer> buildSmileyIdMap() {
        // Texts and ids are paired by index, so both arrays need the same length. A duplicated
        // text keeps the id of its last occurrence.
        if (SmileyResIds.smileyResIds.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
        HashMap<String, Integer> idMap = new HashMap<String, Integer>(
                smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            idMap.put(smileyTexts[i], SmileyResIds.smileyResIds[i]);
        }
        return idMap;
    }

    private Pattern buildSmileyPattern() {
        StringBuilder patternBuilder = new StringBuilder();
        patternBuilder.append('(');
        // Each text is quoted so its symbols match literally, giving "(\Qa\E|\Qb\E|" before the
        // trailing "|" becomes ")". Alternatives are tried left to right, so when one text is a
        // prefix of a longer one listed later, the shorter one wins at that position.
        for (String s : smileyTexts) {
            patternBuilder.append(Pattern.quote(s));
            patternBuilder.append('|');
        }
        patternBuilder.replace(patternBuilder.length() - 1,
                patternBuilder.length(), ")");
        return Pattern.compile(patternBuilder.toString());
    }

    public CharSequence replaceSmileys(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        // The matcher runs over the original text, whose offsets line up with the builder because
        // the builder holds an exact copy. Every match is a key of smileyIds, since the pattern
        // was built from the same texts.
        Matcher matcher = smileyPattern.matcher(text);
        while (matcher.find()) {
            int resId = smileyIds.get(matcher.group());
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of a smiley outside its
            // image span.
            builder.setSpan(new ImageSpan(context, resId), matcher.start(),
                    matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return builder;
    }


    /**
     * Returns the live map, not a copy, so changes made by callers also affect replaceSmileys.
     */
    public HashMap<String, Integer> getSmileyIds() {
        return smileyIds;
    }


}
