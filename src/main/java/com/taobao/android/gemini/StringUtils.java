/*
 * Null-tolerant string helpers used for version comparison and for building the preference log.
 */
package com.taobao.android.gemini;

import java.util.Collection;
import java.util.Iterator;

public class StringUtils {

    public static boolean isBlank(String str) {
        int strLen;
        // Whitespace is judged by Character.isWhitespace, so " \t" is blank here, while isEmpty
        // treats it as non-empty.
        if(str == null || (strLen = str.length()) == 0) {
            return true;
        }

        for(int i = 0; i < strLen; ++i) {
            if(!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    public static String join(Collection collection, String separator) {
        return collection == null?null:join(collection.iterator(), separator);
    }

    /**
     * Null elements add nothing, but their separators are still written, so a, null, c with "_"
     * gives a__c; a lone element goes through toString, turning null into "", and a null separator
     * just concatenates.
     */
    public static String join(Iterator iterator, String separator) {
        if(iterator == null) {
            return null;
        } else if(!iterator.hasNext()) {
            return "";
        } else {
            Object first = iterator.next();
            if(!iterator.hasNext()) {
                return toString(first);
            } else {
                StringBuffer buf = new StringBuffer(256);
                if(first != null) {
                    buf.append(first);
                }

                while(iterator.hasNext()) {
                    if(separator != null) {
                        buf.append(separator);
                    }

                    Object obj = iterator.next();
                    if(obj != null) {
                        buf.append(obj);
                    }
                }

                return buf.toString();
            }
        }
    }

    /**
     * Both values must be non-blank, so two nulls, or two identical blank strings, are reported as
     * not equal.
     */
    public static boolean isEquals(String actual, String expected) {
        return !isBlank(actual) && !isBlank(expected) && actual.equals(expected);
    }

    public static String toString(Object obj) {
        return obj == null?"":obj.toString();
    }
}
