/*
 * Turns a last-active text into a localized sentence. The text is formatted into the lastOnline
 * resource, then English unit words in the result are swapped for translated resources. "now" and
 * counts above two weeks each replace the whole sentence with their own resource. A static bimap
 * links each unit word to its string resource id.
 */
package ch.norvirix.android.jalnoria.util;

import ch.jalnoria.android.R;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableMap;

public class LastActiveString {

    private static final ImmutableMap<String, Integer> sStringLookup = buildStringMap();
    private String mOriginal;

    public LastActiveString(String original) {
        mOriginal = original;
    }

    /**
     * mOriginal must be non-null, since contains is called on it directly.
     */
    public String getTranslated() {

        String result = StaticResources.getString(R.string.lastOnline);

        //insert the original text into the lastOnline-String
        result = String.format(result, mOriginal);

        //replace parts
        if(mOriginal.contains("now")) {
            // The formatted sentence is discarded and replaced wholesale.
            result = StaticResources.getString(R.string.nowOnline);
        } else if(mOriginal.contains("week")) {
            // All non-digits are stripped, so "3 weeks" gives 3; text without digits makes
            // parseInt throw NumberFormatException, and separate digit groups merge, for example
            // "1 week 2" gives 12.
            int weeks = Integer.parseInt(mOriginal.replaceAll("[\\D]", ""));
            if(weeks > 2) {
                result = StaticResources.getString(R.string.onlineThreshold);
            } else {
                // With 1 or 2 weeks, the English word is swapped for its translation.
                result = replace(result, "week", "weeks");
            }
        } else {
            // Each unit is tried in turn; units absent from the text leave it unchanged, though
            // each attempt still looks up its resource.
            result = replace(result, "minute", "minutes");
            result = replace(result, "hour", "hours");
            result = replace(result, "day", "days");
        }
        return result;
    }

    public static String replace(String string, String singular, String plural) {
        // The plural is checked first because the singular is a prefix of it: replacing "hour" in
        // "2 hours" would leave a stray "s" after the translated word.
        return string.contains(plural) ? replaceIfContains(string, plural) : replaceIfContains(string, singular);
    }

    public static String replaceIfContains(String string, String oldValue) {
        // Relies on oldValue being one of the eight keys in sStringLookup.
        return string.replace(oldValue, StaticResources.getString(sStringLookup.get(oldValue)));
    }

    /**
     * The bimap builder requires distinct values as well as keys, which the separate resource ids
     * satisfy.
     */
    public static ImmutableMap<String, Integer> buildStringMap() {
        ImmutableMap.Builder<String, Integer> builder = new ImmutableBiMap.Builder<>();
        builder.put("week", R.string.week);
        builder.put("weeks", R.string.weeks);
        builder.put("minute", R.string.minute);
        builder.put("minutes", R.string.minutes);
        builder.put("hour", R.string.hour);
        builder.put("hours", R.string.hours);
        builder.put("day", R.string.day);
        builder.put("days", R.string.days);
        return builder.build();
    }

    public static String getTranslated(String lastActive) {
        return new LastActiveString(lastActive).getTranslated();
    }
}
