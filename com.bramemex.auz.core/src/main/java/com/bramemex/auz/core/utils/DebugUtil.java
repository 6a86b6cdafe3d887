package com.bramemex.auz.core.utils;

/**
 * The dump helpers under their older names; see DumpUtil.
 */
public class DebugUtil extends DumpUtil {

    /** Names and values given in turn, see DumpUtil.fieldsToString. */
    public static String fieldSetToString(Object[] namesAndValues) {
        return fieldsToString(namesAndValues);
    }
}
