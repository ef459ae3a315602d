/*
 * Null-tolerant string checks plus number and color parsing.
 */
package cclive;

import android.graphics.Color;

/**
 * String checks and parsing.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        // Whitespace-only text counts as blank, unlike isEmpty.
        return s == null || s.toString().trim().isEmpty();
    }

    /** 0 when s is not a number. */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** "#RRGGBB" or "#AARRGGBB". */
    public static int parseColor(String s) {
        return Color.parseColor(s);
    }
}
