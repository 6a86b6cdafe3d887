package com.bramemex.auz.core.utils;

/**
 * Null-safe text helpers.
 */
public class StringUtil {

    /** The text, or "" for null. */
    public static String getString(String text) {
        return (text == null) ? "" : text; //$NON-NLS-1$
    }

    /** True for null and for text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
