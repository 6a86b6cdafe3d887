package com.bramemex.auz.core.validator;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Checks a single field value against its field type. The type codes are the ones the editor
 * widgets and tables are given (AUZTextWidget.setType, table validators); each code names a kind
 * of value (member-like name, number, data set name, mask, free text), its length and whether it
 * is kept in upper case.
 * <p>
 * isValid returns {@link #VALID} (0), {@link #INVALID} (2) for a value of the wrong form or length,
 * and {@link #MISSING} (3) for an empty value that is required.
 */
public class ValueValidator {

    public static final int VALID = 0;
    public static final int INVALID = 2;
    public static final int MISSING = 3;

    /** kinds of values */
    private static final int NAME = 0, NUMBER = 1, DSN = 2, DSN_MASK = 3, MEMBER_MASK = 4, WORD = 5, TEXT = 6,
            ALNUM = 7, PROJECT_FILTER = 8;

    /** a member, DD, group, type, language or project name: a letter or national character first */
    private static final Pattern NAME_RE = Pattern.compile("[A-Z#$@][A-Z0-9#$@]*");
    private static final Pattern ALNUM_RE = Pattern.compile("[A-Z0-9#$@]+");
    private static final Pattern NUMBER_RE = Pattern.compile("[0-9]+");
    /** a data set qualifier; SCLM variables such as @@FLMPRJ may stand for a qualifier */
    private static final Pattern QUALIFIER_RE = Pattern.compile("[A-Z#$@][A-Z0-9#$@-]{0,7}|.*@@FLM[A-Z0-9#$@.]*");
    private static final Pattern MASK_QUALIFIER_RE = Pattern.compile("[A-Z0-9#$@*%-]+|.*@@FLM[A-Z0-9#$@]*");
    private static final Pattern WORD_RE = Pattern.compile("\\S+");

    /** type code: {kind, maximal length, upper case (1) or not (0)} */
    private static final Map<Integer, int[]> TYPES = new HashMap<Integer, int[]>();

    private static void define(int kind, int length, boolean upper, int... codes) {
        for (int code : codes) {
            TYPES.put(Integer.valueOf(code), new int[] { kind, length, upper ? 1 : 0 });
        }
    }

    static {
        define(NAME, 8, true, 200, 201, 215, 216, 218, 219, 222, 223, 228, 229, 231, 232, 242, 243, 244, 245, 246,
                264, 271, 274, 275, 278, 281, 284, 286, 290, 311, 325, 326, 327, 330, 338, 340, 341);
        define(NUMBER, 8, false, 202, 203, 206, 207, 213, 214);
        define(NUMBER, 5, false, 204, 209, 210, 220, 221, 236, 237, 240, 241, 256, 261, 272, 273);
        define(NUMBER, 4, false, 224, 287, 302);
        define(NUMBER, 3, false, 234, 235);
        define(ALNUM, 8, true, 211, 212, 233);
        define(ALNUM, 6, true, 230, 282, 314);
        define(DSN, 44, true, 217, 226, 227, 248, 250, 251, 252, 253, 254, 257, 267, 280, 292, 313, 336, 339, 342);
        define(DSN_MASK, 44, true, 249, 334, 344);
        define(MEMBER_MASK, 8, true, 335);
        define(PROJECT_FILTER, 17, true, 320);
        define(WORD, 8, true, 321, 331);
        define(WORD, 44, true, 255);
        define(TEXT, 255, false, 293, 328, 329, 343);
    }

    private static int[] typeOf(int type) {
        int[] t = TYPES.get(Integer.valueOf(type));
        return t != null ? t : new int[] { TEXT, 255, 0 };
    }

    /**
     * @return the maximal length of a value of the type
     */
    public static int getLength(int type) {
        return typeOf(type)[1];
    }

    /**
     * @return true when values of the type are numbers
     */
    public static boolean isNumeric(int type) {
        return typeOf(type)[0] == NUMBER;
    }

    /**
     * @return true when values of the type are kept in upper case
     */
    public static boolean needUpperCase(int type) {
        return typeOf(type)[2] == 1;
    }

    /**
     * Checks a required value.
     */
    public static int isValid(String value, int type) {
        return isValid(value, type, true);
    }

    /**
     * @param mandatory
     *            whether an empty value is an error
     * @return VALID, INVALID or MISSING
     */
    public static int isValid(String value, int type, boolean mandatory) {
        String v = value == null ? "" : value.trim();
        if (v.length() == 0) {
            return mandatory ? MISSING : VALID;
        }
        int[] t = typeOf(type);
        if (v.length() > t[1]) {
            return INVALID;
        }
        if (t[2] == 1) {
            v = v.toUpperCase();
        }
        switch (t[0]) {
        case NAME:
            return NAME_RE.matcher(v).matches() ? VALID : INVALID;
        case ALNUM:
            return ALNUM_RE.matcher(v).matches() ? VALID : INVALID;
        case NUMBER:
            return NUMBER_RE.matcher(v).matches() ? VALID : INVALID;
        case DSN:
            return isQualified(v, QUALIFIER_RE) ? VALID : INVALID;
        case DSN_MASK:
            return isQualified(v, MASK_QUALIFIER_RE) ? VALID : INVALID;
        case MEMBER_MASK:
            return MASK_QUALIFIER_RE.matcher(v).matches() ? VALID : INVALID;
        case PROJECT_FILTER:
            return isQualified(v, MASK_QUALIFIER_RE) && v.split("\\.").length <= 2 ? VALID : INVALID;
        case WORD:
            return WORD_RE.matcher(v).matches() ? VALID : INVALID;
        default:
            return VALID;
        }
    }

    private static boolean isQualified(String value, Pattern qualifier) {
        if (value.startsWith(".") || value.endsWith(".")) {
            return false;
        }
        String[] parts = value.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            if (!qualifier.matcher(parts[i]).matches()) {
                return false;
            }
        }
        return true;
    }
}
