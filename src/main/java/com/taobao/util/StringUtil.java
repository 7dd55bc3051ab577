/*
 * Null, empty and whitespace checks for strings.
 */
package com.taobao.util;

public class StringUtil {
    public static boolean isEmpty(String string) {
        if (string == null || "".equals(string)) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyOrNull(String string) {
        // Also treats the literal text "null" in any case as empty; e.g. "NULL" returns true.
        return isEmpty(string) || "null".equalsIgnoreCase(string);
    }

    public static boolean isEqualNonBlank(String one, String other) {
        // Two blank strings never count as equal here, so "" and "" give false.
        if (isBlank(other) || isBlank(one)) {
            return false;
        }
        return one.equals(other);
    }
    
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        final int length = str.length();
        if (length == 0) {
            return true;
        }
        // Any one non-whitespace character makes the string non-blank; e.g. " a " returns false.
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
