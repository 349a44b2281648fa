// Stand-in for the meeting SDK's support library (no registry serves it): string checks and helpers.
package us.zoom.androidlib.utils;

import android.text.Spanned;

import java.util.Arrays;

public final class ZmStringUtils {
    private ZmStringUtils() {
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmptyOrSpace(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The non-empty parts joined with the separator. */
    public static String digitJoin(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!isEmptyOrNull(part)) {
                sb.append(sb.length() > 0 ? separator : "").append(part);
            }
        }
        return sb.toString();
    }

    /** The spans of the type in the order of their start. */
    public static <T> T[] getSortedSpans(Spanned text, Class<T> type) {
        T[] spans = text.getSpans(0, text.length(), type);
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        return spans;
    }
}
