/*
 * Copies values from a JSON object onto a Tips instance by reflection, matching each declared
 * field to the JSON key of the same name. It gathers fields from the runtime class and its
 * ancestors. It picks a conversion by testing whether the field's type name contains a type word,
 * and assigns only values that are present and non-empty or positive. containsIgnoreCase and
 * regionMatches2 supply the case-insensitive substring test used for that type matching.
 */
package com.alibaba.android.ohtips.util;

import android.text.TextUtils;

import com.alibaba.android.ohtips.model.Tips;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BeanUtils {

    static ReflectionUtils reflectionHelper = new ReflectionUtils();

    public static void fillTipsFromJson(Tips tips, JSONObject jsonObject) {
        Field[] fields = tips.getClass().getDeclaredFields();
        Set<Field> properties = new HashSet<Field>(Arrays.asList(fields));
        Class<?> clazz = tips.getClass().getSuperclass();
        // The body always runs once, adding the direct superclass's fields, and repeats only while
        // the next ancestor is Tips itself. For a direct subclass of Tips, the walk stops after
        // Tips's fields are added.
        do {
            properties.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        } while (clazz != null && clazz.equals(Tips.class));

        for (Field f : properties) {
            try {
                String fieldType = f.getType().getName();
                String fieldName = f.getName();
                if ("serialVersionUID".equalsIgnoreCase(fieldName)) {
                    continue;
                }

                // Branches are tried in order against the fully qualified type name, so
                // java.lang.String hits "string", and both int and java.lang.Integer hit "int".
                // Missing keys read as an empty string or 0, so absent, empty, zero and negative
                // values leave the field unchanged; for example, {"count": 0} never overwrites
                // count.
                if (containsIgnoreCase(fieldType, "string") && !TextUtils.isEmpty(jsonObject.optString(fieldName))) {
                    f.setAccessible(true);
                    f.set(tips, jsonObject.optString(fieldName));
                } else if (containsIgnoreCase(fieldType, "map") && jsonObject.optJSONObject(fieldName) != null) {
                    f.setAccessible(true);

                    // Each nested value is flattened to its string form, so the field always
                    // receives a new HashMap<String, String>.
                    JSONObject map = jsonObject.optJSONObject(fieldName);
                    Iterator<String> it = map.keys();
                    Map<String, String> tmap = new HashMap<String, String>();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = map.optString(key);
                        tmap.put(key, value);
                    }
                    f.set(tips, tmap);
                } else if (containsIgnoreCase(fieldType, "long") && jsonObject.optLong(fieldName) > 0) {
                    f.setAccessible(true);
                    f.set(tips, jsonObject.optLong(fieldName));
                } else if (containsIgnoreCase(fieldType, "int") && jsonObject.optInt(fieldName) > 0) {
                    f.setAccessible(true);
                    f.set(tips, jsonObject.optInt(fieldName));
                } else if (containsIgnoreCase(fieldType, "float") && jsonObject.optDouble(fieldName) > 0) {
                    f.setAccessible(true);
                    f.set(tips, (float) jsonObject.optDouble(fieldName));
                } else if (containsIgnoreCase(fieldType, "double") && jsonObject.optDouble(fieldName) > 0) {
                    f.setAccessible(true);
                    f.set(tips, jsonObject.optDouble(fieldName));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tries every start offset from 0 to str.length() - searchStr.length(); for example,
     * "java.lang.String" against "string" gives max 10 and matches at offset 10. A null argument
     * gives false, an empty searchStr gives true, and a longer searchStr makes max negative, so
     * the result is false.
     */
    public static boolean containsIgnoreCase(CharSequence str, CharSequence searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        int len = searchStr.length();
        int max = str.length() - len;
        for (int i = 0; i <= max; i++) {
            if (regionMatches2(str, true, i, searchStr, 0, len)) {
                return true;
            }
        }
        return false;
    }

    static boolean regionMatches2(CharSequence cs, boolean ignoreCase, int thisStart,
                                  CharSequence substring, int start, int length) {

        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        }
        // The caller must keep both regions within their sequences; containsIgnoreCase guarantees
        // this through its max bound.
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;

        while (tmpLen-- > 0) {
            char c1 = cs.charAt(index1++);
            char c2 = substring.charAt(index2++);

            if (c1 == c2) {
                continue;
            }

            if (!ignoreCase) {
                return false;
            }

            // Characters count as equal if either their upper-case or their lower-case forms
            // agree.
            if (Character.toUpperCase(c1) != Character.toUpperCase(c2) &&
                    Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                return false;
            }
        }

        return true;
    }
}
